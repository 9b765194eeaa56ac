package com.rensatra.knatree.custom;

import android.os.Environment;

public class CheckForSDCard {
    /** Whether external storage is mounted and writable. */
    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
