package com.lanralor.base.translate;

import com.blankj.utilcode.util.SPUtils;

import com.blankj.utilcode.util.GsonUtils;

/**
 * Keeps the users' translation settings on the device, per user and conversation; the empty
 * conversation id holds the account-wide setting.
 */
public final class TranslateManager {
    private static final TranslateManager INSTANCE = new TranslateManager();

    public static TranslateManager getInstance() {
        return INSTANCE;
    }

    private SPUtils sp() {
        return SPUtils.getInstance("translate_settings");
    }

    /** The automatic translation of received messages; null when never set. */
    public TranslateEntity getAutoTranslateSetting(String userUid, String chatId) {
        return GsonUtils.getGson().fromJson(sp().getString("auto_" + userUid + "_" + chatId, null), TranslateEntity.class);
    }

    public void updateAutoTranslateSetting(String userUid, String chatId, TranslateEntity entity) {
        sp().put("auto_" + userUid + "_" + chatId, GsonUtils.getGson().toJson(entity));
    }

    public void updateAutoTranslateSetting(String userUid, String chatId, boolean open) {
        TranslateEntity entity = getAutoTranslateSetting(userUid, chatId);
        entity = entity != null ? entity : new TranslateEntity();
        entity.setOpenTranslate(open);
        updateAutoTranslateSetting(userUid, chatId, entity);
    }

    /** The translation of the user's own messages in the conversation; a closed, empty one when never set. */
    public TranslateEntity getChatTranslateSetting(String userUid, String chatId) {
        TranslateEntity entity = GsonUtils.getGson().fromJson(sp().getString("chat_" + userUid + "_" + chatId, null), TranslateEntity.class);
        return entity != null ? entity : new TranslateEntity();
    }

    public void updateChatTranslateSetting(String userUid, String chatId, TranslateEntity entity) {
        sp().put("chat_" + userUid + "_" + chatId, GsonUtils.getGson().toJson(entity));
    }

    public TranslateEntity updateChatTranslateSetting(String userUid, String chatId, boolean open) {
        TranslateEntity entity = getChatTranslateSetting(userUid, chatId);
        entity.setOpenTranslate(open);
        updateChatTranslateSetting(userUid, chatId, entity);
        return entity;
    }
}
