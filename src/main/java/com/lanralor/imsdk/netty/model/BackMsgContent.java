package com.lanralor.imsdk.netty.model;

/**
 * A withdraw notice's content (type 8): the server id of the withdrawn message and whether the
 * notice is shown in the chat.
 */
public class BackMsgContent {
    private String sMsgId;
    private boolean show;

    public String getsMsgId() {
        return sMsgId;
    }

    public boolean isShow() {
        return show;
    }
}
