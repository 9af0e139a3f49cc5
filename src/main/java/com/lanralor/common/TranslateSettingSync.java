package com.lanralor.common;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.UploadTranslateConfigApi;
import com.lanralor.base.translate.TranslateEntity;
import com.lanralor.base.translate.TranslateManager;

/**
 * Sends the translation settings stored on the device to the server.
 */
public final class TranslateSettingSync {
    private static final TranslateSettingSync INSTANCE = new TranslateSettingSync();

    public static TranslateSettingSync getInstance() {
        return INSTANCE;
    }

    /** Uploads the stored automatic translation of received messages for the conversation. */
    public void syncAutoTranslateSetting(String userUid, String chatId) {
        TranslateEntity entity = TranslateManager.getInstance().getAutoTranslateSetting(userUid, chatId);
        if (entity == null) {
            return;
        }
        UploadTranslateConfigApi api = new UploadTranslateConfigApi().setUserUid(userUid).setDialogId(chatId).setLevel(1)
                .setReceiveChannel(entity.getTranslateChannelCode())
                .setReceiveChannelName(entity.getTranslateChannelName())
                .setReceiveTargetLang(entity.getTranslateLanguageCode())
                .setReceiveTargetLangName(entity.getTranslateLanguageName())
                .setReceiveTranslateSwitch(entity.isOpenTranslate() ? 1 : 0);
        // Sent on behalf of the screen in front; the reply is not needed.
        HttpExecutor.post((LifecycleOwner) ActivityUtils.getTopActivity(), api, new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
            }
        });
    }
}
