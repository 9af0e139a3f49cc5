package com.lanralor.common;

/**
 * The IM server's time: the device's clock corrected by the offset learnt from the server's acks.
 */
public final class TimeUtil {
    private static volatile long offset;

    private TimeUtil() {
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + offset;
    }

    /** Takes a time the server just stamped. */
    static void onServerTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }
}
