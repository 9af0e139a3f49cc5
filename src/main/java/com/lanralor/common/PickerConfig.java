package com.lanralor.common;

import android.content.Context;

/**
 * The look of the year-month picker that {@link DatePickerHelper} shows. The builder's names in
 * pairs (setBgColor/setBackgroundColor, ...) are one setting each.
 */
public final class PickerConfig {
    int cancelColor = 0xFF666666;
    int submitColor = 0xFFFFFFFF;
    int titleBgColor = 0xFFF5F5F5;
    int titleColor = 0xFF333333;
    int bgColor = 0xFFFFFFFF;
    int textColor = 0xFF333333;
    int textSize;
    String cancelText = "Cancel";
    String submitText = "OK";
    int yearRange = 10;

    private PickerConfig() {
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private final PickerConfig config = new PickerConfig();

        public Builder setCancelColor(int color) {
            config.cancelColor = color;
            return this;
        }

        /** The text colour of the submit button, which has a blue fill. */
        public Builder setSubmitColor(int color) {
            config.submitColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            config.bgColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            config.textColor = color;
            return this;
        }

        /** In pixels. */
        public Builder setTextSize(int px) {
            config.textSize = px;
            return this;
        }

        public Builder setCancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            config.submitText = text;
            return this;
        }

        /** The wheels are NumberPickers, which always show three rows: kept for the callers. */
        public Builder setVisibleItemCount(int count) {
            return this;
        }

        /** How many years back from this year the year wheel reaches. */
        public Builder setYearRange(int years) {
            config.yearRange = years;
            return this;
        }

        /** The wheels open on the date given to the picker: kept for the callers. */
        public Builder setOffset(int offset) {
            return this;
        }

        public Builder setDefaultIndex(int index) {
            return setOffset(index);
        }

        public PickerConfig build() {
            return config;
        }
    }
}
