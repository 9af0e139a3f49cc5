package com.lanralor.common;

import com.lanralor.imsdk.netty.model.MsgBean;

/**
 * A sent message's status changes (MsgBean.STATUS_*), on the main thread.
 */
public interface MsgStatusListener {
    void onStatusChanged(MsgBean msgBean, int status);
}
