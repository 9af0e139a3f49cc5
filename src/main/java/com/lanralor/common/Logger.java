/*
 * Writes debug-level lines through LogUtils, with either its default tag or a given one.
 */
package com.lanralor.common;

import com.blankj.utilcode.util.LogUtils;

/**
 * Debug log.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String msg) {
        LogUtils.d(msg);
    }

    public static void log(String tag, String msg) {
        LogUtils.dTag(tag, msg);
    }
}
