package com.lanralor.base.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.base.R;
import com.lanralor.base.http.exception.ResultException;

import java.io.IOException;

/**
 * Tells the user why a request failed.
 */
public final class HttpExceptionHandler {
    private HttpExceptionHandler() {
    }

    public static void resolveException(Exception e) {
        resolveException(e, true);
    }

    /** Shows the reason when show is true; the exception is logged either way. */
    public static void resolveException(Exception e, boolean show) {
        LogUtils.e(e);
        if (!show) {
            return;
        }
        if (e instanceof ResultException && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        } else if (e instanceof IOException) {
            ToastUtils.showShort(R.string.common_network_error);
        } else {
            ToastUtils.showShort(R.string.business_code_99999);
        }
    }
}
