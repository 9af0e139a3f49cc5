package com.lanralor.common;

import com.blankj.utilcode.util.TimeUtils;

/**
 * The current time in milliseconds.
 */
public final class TimeProvider {
    private TimeProvider() {
    }

    public static long currentTime() {
        return TimeUtils.getNowMills();
    }
}
