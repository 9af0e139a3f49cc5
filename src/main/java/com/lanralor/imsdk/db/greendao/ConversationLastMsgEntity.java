package com.lanralor.imsdk.db.greendao;

import com.lanralor.imsdk.netty.model.MsgBean;

/**
 * A conversation's last message as the conversation list keeps it.
 */
public class ConversationLastMsgEntity extends MsgBean {
    public boolean getIsMeSend() {
        return isMeSend();
    }
}
