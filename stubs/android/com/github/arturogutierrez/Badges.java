// Stand-in for the Badges library (com.github.arturogutierrez), which no registry serves. A
// launcher badge is a device feature: this keeps the count that the launcher would show.
package com.github.arturogutierrez;

import android.content.Context;

public class Badges {
    static int count;

    public static void setBadge(Context context, int badgeCount) throws BadgesNotSupportedException {
        count = badgeCount;
    }
}
