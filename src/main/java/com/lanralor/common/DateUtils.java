package com.lanralor.common;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Calendar;

/**
 * Date helpers for millisecond times in the device's time zone; blankj TimeUtils does the work.
 */
public final class DateUtils {
    private DateUtils() {
    }

    public static int getYear(long millis) {
        return TimeUtils.getValueByCalendarField(millis, Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMonth(long millis) {
        return TimeUtils.getValueByCalendarField(millis, Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return TimeUtils.getValueByCalendarField(millis, Calendar.DAY_OF_MONTH);
    }

    /** A message's time: "HH:mm" today, else "yyyy-MM-dd HH:mm". */
    public static String format(long millis) {
        return TimeUtils.millis2String(millis, TimeUtils.isToday(millis) ? "HH:mm" : "yyyy-MM-dd HH:mm");
    }
}
