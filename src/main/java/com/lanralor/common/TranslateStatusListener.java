package com.lanralor.common;

import com.lanralor.imsdk.netty.model.MsgBean;

/**
 * Results of TranslateHelper, on the main thread; a failure carries the server's code (-1 without one).
 */
public interface TranslateStatusListener {
    void onTranslated(MsgBean msgBean);

    void onSendTranslateFail(MsgBean msgBean, int status, int code);

    void onReceiveTranslateFail(MsgBean msgBean, int code);

    void onTranslateStatusChanged(MsgBean msgBean, int status, int translateStatus);
}
