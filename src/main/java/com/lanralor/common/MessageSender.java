package com.lanralor.common;

import com.lanralor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.lanralor.imsdk.netty.im.callback.SendMediaMessageCallback;
import com.lanralor.imsdk.netty.im.callback.SendMessageCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Who hears of sends (one callback per chat) and of the connection's state.
 */
public final class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();

    private final Map<String, SendMessageCallback> sendCallbacks = new ConcurrentHashMap<>();
    private final Map<String, SendMediaMessageCallback> mediaCallbacks = new ConcurrentHashMap<>();
    private final List<ImClientConnectStatusCallback> statusCallbacks = new CopyOnWriteArrayList<>();
    /** Signed in on the IM server. */
    private boolean connected;

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    /** The callback of the messages (of any type) sent to the chat from now on. */
    public void registerSendMessageCallback(String targetId, SendMessageCallback callback) {
        sendCallbacks.put(targetId, callback);
    }

    /** The callback of the media messages sent to the chat from now on. */
    public void registerSendMediaMessageCallback(String targetId, SendMediaMessageCallback callback) {
        mediaCallbacks.put(targetId, callback);
    }

    /** The chat's sends report to nobody any more. */
    public void cancelSending(String targetId) {
        sendCallbacks.remove(targetId);
        mediaCallbacks.remove(targetId);
    }

    SendMediaMessageCallback getMediaCallback(String targetId) {
        return targetId == null ? null : mediaCallbacks.get(targetId);
    }

    SendMessageCallback getSendCallback(String targetId) {
        return targetId == null ? null : sendCallbacks.get(targetId);
    }

    /** A callback added while signed in hears so at once. */
    public void addConnectStatusCallback(ImClientConnectStatusCallback callback) {
        statusCallbacks.add(callback);
        if (connected) {
            callback.onConnected(true);
        }
    }

    public void removeConnectStatusCallback(ImClientConnectStatusCallback callback) {
        statusCallbacks.remove(callback);
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    void notifyConnectStatus(Consumer<ImClientConnectStatusCallback> event) {
        statusCallbacks.forEach(event);
    }
}
