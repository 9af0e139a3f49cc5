package com.lanralor.imsdk.netty.im.callback;

import com.lanralor.imsdk.netty.model.MsgBean;

/**
 * A sent media message's progress, on the main thread.
 */
public interface SendMediaMessageCallback {
    void onAttached(MsgBean msgBean, boolean success);

    void onCanceled(MsgBean msgBean);

    void onError(MsgBean msgBean, Throwable throwable);

    void onProgress(MsgBean msgBean, long total, long current);

    void onSuccess(MsgBean msgBean);
}
