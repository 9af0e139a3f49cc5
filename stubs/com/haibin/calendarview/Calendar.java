/*
 * Stand-in for haibin's Calendar (com.haibin.calendarview, not served): one day of the calendar
 * view; its text form "yyyyMMdd" is the key of the scheme-date map.
 */
package com.haibin.calendarview;

import java.util.Locale;

public class Calendar {
    private int year;
    private int month;
    private int day;

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 to 12. */
    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
