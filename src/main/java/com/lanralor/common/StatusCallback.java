package com.lanralor.common;

/**
 * A chat's schedule-delete setting, on the main thread: -1 for both when it is off.
 */
public interface StatusCallback {
    void onResult(long startTime, long keepDays);

    void onError(int code, String msg);
}
