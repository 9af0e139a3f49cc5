package com.lanralor.common;

/**
 * Switches for app features.
 */
public final class AppFeatureFlags {
    /** Whether message translation is offered. */
    public static boolean translateEnabled = true;
    /** Whether red packets are offered. */
    public static boolean envelopeEnabled = true;
    /** Whether the file helper's chat is offered. */
    public static boolean enableFileHelper = true;

    private AppFeatureFlags() {
    }
}
