package com.lanralor.common;

import com.blankj.utilcode.util.ToastUtils;

/**
 * The answer to an IM operation that returns nothing: done, or refused with the server's code
 * (by default told to the user).
 */
public interface OperationCallback {
    void onSuccess();

    default void onFail(int code, String msg) {
        ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(code, msg));
    }
}
