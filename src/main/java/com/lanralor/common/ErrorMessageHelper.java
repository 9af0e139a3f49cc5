package com.lanralor.common;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.lanralor.im.chat.R;

/**
 * The text shown for a failure reported by a server with a code.
 */
public final class ErrorMessageHelper {
    private static final ErrorMessageHelper INSTANCE = new ErrorMessageHelper();

    private ErrorMessageHelper() {
    }

    public static ErrorMessageHelper getInstance() {
        return INSTANCE;
    }

    /** The server's own message; no connection (code -1) and an empty message get the app's own words. */
    public String getMessage(int code, String msg) {
        if (code == -1) {
            return StringUtils.getString(R.string.common_network_error);
        }
        return TextUtils.isEmpty(msg) ? getCodeMessage(code) : msg;
    }

    public String getCodeMessage(int code) {
        return StringUtils.getString(R.string.common_operate_fail) + " (" + code + ")";
    }
}
