package com.lanralor.common;

import android.app.NotificationManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The notifications of new messages, tagged by their chat.
 */
public final class NotificationHelper {
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /** Removes the chat's notification once the chat is open. */
    public void clearNotification(String chatId) {
        ((NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(chatId, 0);
    }
}
