package com.lanralor.common;

/**
 * A time picked in {@link DatePickerHelper}.
 */
public class DateEntity {
    private final long time;

    public DateEntity(long time) {
        this.time = time;
    }

    /** Milliseconds since the epoch. */
    public long getTime() {
        return time;
    }
}
