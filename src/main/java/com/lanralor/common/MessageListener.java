package com.lanralor.common;

import com.lanralor.imsdk.netty.model.MsgBean;

/**
 * A chat's new messages, on the main thread; the second argument is the receiver's uid or group id.
 */
public interface MessageListener {
    void onMessageReceived(MsgBean msgBean, String toUid);
}
