package com.lanralor.common;

/**
 * Whether the app may write into its cache folders: off while CacheUtils clears them.
 */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private volatile boolean enabled = true;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
