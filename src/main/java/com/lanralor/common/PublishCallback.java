package com.lanralor.common;

import com.blankj.utilcode.util.ToastUtils;

/**
 * The answer to publishing a group notice: the new notice's id, or the refusal (by default told to
 * the user).
 */
public interface PublishCallback {
    void onSuccess(String msgId);

    default void onFail(int code, String msg) {
        ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(code, msg));
    }
}
