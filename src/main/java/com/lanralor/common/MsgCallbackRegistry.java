package com.lanralor.common;

import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The listeners of sent messages' status changes (sent, failed, read), and each open chat's redraw of
 * one row.
 */
public final class MsgCallbackRegistry {
    private static final MsgCallbackRegistry INSTANCE = new MsgCallbackRegistry();

    private final List<MsgStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Consumer<MsgBean>> refreshListeners = new ConcurrentHashMap<>();

    public static MsgCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void addStatusListener(MsgStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(MsgStatusListener listener) {
        statusListeners.remove(listener);
    }

    /** A media message was stored and shown: its status listeners hear its status. */
    public void onMediaAttached(MsgBean msgBean) {
        notifyStatus(msgBean);
    }

    public void setRefreshListener(String chatId, Consumer<MsgBean> listener) {
        refreshListeners.put(chatId, listener);
    }

    void removeRefreshListener(String chatId) {
        refreshListeners.remove(chatId);
    }

    void notifyStatus(MsgBean msgBean) {
        for (MsgStatusListener listener : statusListeners) {
            listener.onStatusChanged(msgBean, msgBean.getSendStatus());
        }
    }
}
