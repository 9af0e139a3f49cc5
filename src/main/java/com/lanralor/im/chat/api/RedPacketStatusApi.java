package com.lanralor.im.chat.api;

import androidx.annotation.NonNull;

import com.lanralor.common.ApiRequest;

/**
 * Asks the state of a red packet; the reply's data is the server's status object.
 */
public class RedPacketStatusApi implements ApiRequest {
    private String redPacketId;

    public RedPacketStatusApi setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/biz/redPacket/status";
    }
}
