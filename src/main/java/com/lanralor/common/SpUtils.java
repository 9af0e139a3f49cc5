package com.lanralor.common;

/**
 * Writes to the app's general preferences file, the one SpHelper reads.
 */
public final class SpUtils {
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public void putString(String key, String value) {
        SpHelper.getPreferences().edit().putString(key, value).apply();
    }
}
