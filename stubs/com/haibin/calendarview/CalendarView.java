/*
 * Stand-in for haibin's CalendarView (com.haibin.calendarview, not served): one month as rows of
 * seven day cells, Sunday first; the days given as scheme dates are marked (activated, coloured).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int year;
    private int month;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        scrollToCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, 1);
    }

    /** Marks one more day. */
    public void addSchemeDate(Calendar calendar) {
        schemes.put(calendar.toString(), calendar);
        show();
    }

    /** Marks exactly these days, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> dates) {
        schemes.clear();
        schemes.putAll(dates);
        show();
    }

    /** Shows the month of the given day (month 1 to 12). */
    public void scrollToCalendar(int year, int month, int day) {
        // The day argument is ignored in this stub, which only switches the shown month; the
        // library's CalendarView also moves the selection to that day.
        this.year = year;
        this.month = month;
        show();
    }

    private void show() {
        removeAllViews();
        java.util.Calendar first = new GregorianCalendar(year, month - 1, 1);
        int blanks = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < (blanks + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // Day cells here take no clicks and nothing gets selected; the library selects a
            // tapped day and reports it to its listeners.
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            int dayOfMonth = i - blanks + 1;
            if (dayOfMonth >= 1 && dayOfMonth <= days) {
                Calendar day = new Calendar();
                day.setYear(year);
                day.setMonth(month);
                day.setDay(dayOfMonth);
                cell.setText(String.valueOf(dayOfMonth));
                cell.setActivated(schemes.containsKey(day.toString()));
                if (cell.isActivated()) {
                    cell.setBackgroundColor(0xFF4791FF);
                    cell.setTextColor(Color.WHITE);
                }
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
