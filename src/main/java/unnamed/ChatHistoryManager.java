package unnamed;

/**
 * Clearing a chat's history (see ImClient.clearChatHistory).
 */
public final class ChatHistoryManager {
    private ChatHistoryManager() {
    }

    public interface ClearCallback {
        void onCleared(boolean ok);
    }
}
