package com.lanralor.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the typed or pasted characters a password may not hold (see PasswordValidator).
 */
public class PasswordInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (PasswordValidator.isAllowedInput(String.valueOf(source.charAt(i)))) {
                kept.append(source.charAt(i));
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
