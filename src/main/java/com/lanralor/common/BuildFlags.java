package com.lanralor.common;

/**
 * Features chosen when the app is built.
 */
public final class BuildFlags {
    /** Whether this build carries red packets. */
    public static final boolean ENVELOPE_SUPPORTED = false;

    private BuildFlags() {
    }
}
