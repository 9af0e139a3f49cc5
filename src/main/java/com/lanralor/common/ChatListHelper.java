package com.lanralor.common;

import com.lanralor.imsdk.db.greendao.ConversationEntity;

/**
 * Refreshes the conversation list after a conversation's pin changed.
 */
public final class ChatListHelper {
    private ChatListHelper() {
    }

    /** Stores the conversation again, so the list re-sorts with its pin. */
    public static void updateChatListTopFlag(ConversationEntity conversation) {
        ConversationManager.getInstance().save(conversation);
    }
}
