package com.lanralor.common;

/**
 * Clearing a chat's history (ImClient.clearChatHistory).
 */
public final class ChatHistoryManager {
    private ChatHistoryManager() {
    }

    /** Whether the history was cleared, on the main thread. */
    public interface ClearCallback {
        void onCleared(boolean result);
    }
}
