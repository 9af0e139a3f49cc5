package com.lanralor.common;

import com.lanralor.imsdk.db.greendao.ConversationEntity;

/**
 * Conversation helpers for the screens that open one.
 */
public final class ConversationUtils {
    private ConversationUtils() {
    }

    /** The conversation has been seen: clears its unread count and updates the list. */
    public static void handleConversation(ConversationEntity conversation) {
        if (conversation.getUnReadCount() != 0) {
            conversation.setUnReadCount(0);
            ConversationManager.getInstance().save(conversation);
        }
    }
}
