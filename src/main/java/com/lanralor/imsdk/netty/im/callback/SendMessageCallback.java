package com.lanralor.imsdk.netty.im.callback;

import com.lanralor.imsdk.netty.model.MsgBean;

/**
 * A sent message's progress, on the main thread: stored locally, acknowledged by the server, or failed.
 */
public interface SendMessageCallback {
    void onAttached(MsgBean msgBean);

    void onSuccess(MsgBean msgBean);

    void onError(MsgBean msgBean, Throwable throwable);
}
