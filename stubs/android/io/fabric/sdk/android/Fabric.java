// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: it starts no kit, as
// nothing here reports to Fabric's servers.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
