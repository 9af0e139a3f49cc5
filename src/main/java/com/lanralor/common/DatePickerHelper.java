/*
 * Builds and shows a year-month picker dialog in code. showPicker makes the two wheels with
 * wheel() and the bar's labels with text(). It wires one listener to both wheels so the title
 * shows their current values. It then stacks the bar over the wheels and pins the dialog to the
 * bottom at full width. Nothing is returned; the chosen month reaches the caller only through the
 * callback on submit.
 */
package com.lanralor.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A year-month picker at the bottom of the screen: a bar with cancel, the chosen month and submit,
 * over a year wheel and a month wheel. Submit hands the first day of the chosen month (00:00, device
 * time zone) to the callback.
 */
public final class DatePickerHelper {
    private DatePickerHelper() {
    }

    public interface Callback {
        void onPicked(DateEntity date);
    }

    public static void showPicker(Activity activity, Date date, PickerConfig config, Callback callback) {
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        // The wheel ends at the later of this year and the given date's year, so a date in a
        // future year still lies inside the range.
        int maxYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), start.get(Calendar.YEAR));
        Dialog dialog = new Dialog(activity);
        // The wheel spans yearRange + 1 years ending at maxYear; a yearRange of 0 leaves a single
        // year.
        NumberPicker year = wheel(activity, config, maxYear - config.yearRange, maxYear, start.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so adding 1 shows months as 1 to 12.
        NumberPicker month = wheel(activity, config, 1, 12, start.get(Calendar.MONTH) + 1);
        TextView title = text(activity, "", config.titleColor);
        // Both wheels share this listener, and it reads both values each time, so turning either
        // wheel rewrites the whole title, e.g. "2-05" style padding gives "%d-05" for May.
        NumberPicker.OnValueChangeListener showChoice = (picker, oldValue, newValue) ->
                title.setText(String.format(Locale.US, "%d-%02d", year.getValue(), month.getValue()));
        year.setOnValueChangedListener(showChoice);
        month.setOnValueChangedListener(showChoice);
        // Called once by hand to fill the title before any wheel moves; the arguments are ignored.
        showChoice.onValueChange(year, 0, 0);

        TextView cancel = text(activity, config.cancelText, config.cancelColor);
        // Cancel only closes the dialog and never calls the callback.
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = text(activity, config.submitText, config.submitColor);
        submit.setBackgroundColor(0xFF4791FF);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            // The month goes back to 0-based, and the day is 1 with zero time fields, so the
            // result is midnight on the first of the month.
            callback.onPicked(new DateEntity(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getTimeInMillis()));
        });
        title.setGravity(Gravity.CENTER);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(config.titleBgColor);
        bar.addView(cancel);
        // A width of 0 with weight 1 gives the title all the space between cancel and submit.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(config.bgColor);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static NumberPicker wheel(Activity activity, PickerConfig config, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        // NumberPicker's setTextColor and setTextSize exist only from Android Q, so older devices
        // keep the default wheel style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(config.textColor);
            // A size of 0 or less leaves the wheel's own text size.
            if (config.textSize > 0) {
                picker.setTextSize(config.textSize);
            }
        }
        return picker;
    }

    private static TextView text(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        // The padding is in raw pixels, so it looks smaller on denser screens.
        view.setPadding(40, 30, 40, 30);
        return view;
    }
}
