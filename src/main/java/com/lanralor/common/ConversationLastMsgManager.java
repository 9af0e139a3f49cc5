package com.lanralor.common;

import com.blankj.utilcode.util.GsonUtils;
import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.db.greendao.ConversationLastMsgEntity;
import com.lanralor.imsdk.netty.model.MsgBean;

/**
 * The last message of each of the signed-in user's conversations.
 */
public final class ConversationLastMsgManager {
    private static final ConversationLastMsgManager INSTANCE = new ConversationLastMsgManager();

    public static ConversationLastMsgManager getInstance() {
        return INSTANCE;
    }

    /** Null when the user has no such conversation or its last message is not stored. */
    public ConversationLastMsgEntity getLastMsg(String userUid, String chatId) {
        ConversationEntity c = ConversationManager.getInstance().getConversation(chatId);
        MsgBean last = c == null || !userUid.equals(c.getMyId()) ? null : ChatDbManager.getInstance().getMessage(c.getLastMsgId());
        return last == null ? null : GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(last), ConversationLastMsgEntity.class);
    }
}
