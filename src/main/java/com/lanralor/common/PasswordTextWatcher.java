package com.lanralor.common;

import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps white space out of a password or code field: typed or pasted spaces and line breaks are
 * removed as they arrive.
 */
public class PasswordTextWatcher extends TextWatcherAdapter {
    private final EditText editText;

    public PasswordTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (Character.isWhitespace(s.charAt(i))) {
                s.delete(i, i + 1);
            }
        }
    }
}
