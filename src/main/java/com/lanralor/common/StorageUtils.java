package com.lanralor.common;

import com.blankj.utilcode.util.Utils;

/**
 * Free space of the app's storage.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean hasFreeSpace(long bytes) {
        return Utils.getApp().getFilesDir().getUsableSpace() >= bytes;
    }
}
