package com.lanralor.common;

/**
 * A chat screen's new messages: the MessageListener registered through ImClient.addChatMessageListener.
 */
public interface ChatMessageListener extends MessageListener {
}
