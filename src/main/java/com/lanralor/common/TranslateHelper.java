/*
 * Each text translation is a server request whose reply is written back into the same MsgBean's
 * text content and then announced to every registered listener. A message the user sends can be
 * parked under its fp with addPendingMessage, and translateSendMessage then translates that parked
 * bean in place of the one it was handed. Results arrive through HttpCallback and are tied to the
 * screen in front when the request starts.
 */
package com.lanralor.common;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.exception.ResultException;
import com.lanralor.base.translate.TranslateEntity;
import com.lanralor.base.translate.TranslateManager;
import com.lanralor.im.chat.api.ChatApi;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.TextMsgContent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Translates text messages through the server: the user's own with the conversation's send setting,
 * received ones with its receive (auto) setting. The translation goes into the message's text
 * content (translateStatus 1 translating, 2 translated, 4 failed) and the listeners hear of it.
 */
public final class TranslateHelper {
    private static final TranslateHelper INSTANCE = new TranslateHelper();
    /**
     * A copy-on-write list, so a listener may add or remove itself while a result is being
     * delivered; each loop walks the list as it stood when the loop began.
     */
    private final List<TranslateStatusListener> listeners = new CopyOnWriteArrayList<>();
    /** The user's messages waiting for their translation, by fp. */
    private final Map<String, MsgBean> pending = new ConcurrentHashMap<>();

    public static TranslateHelper getInstance() {
        return INSTANCE;
    }

    public void addTranslateListener(TranslateStatusListener listener) {
        listeners.add(listener);
    }

    public void removeTranslateListener(TranslateStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * A second call with the same fp replaces the first bean.
     */
    public void addPendingMessage(String fp, MsgBean msg) {
        pending.put(fp, msg);
    }

    /** Sends the conversation's stored receive setting to the server. */
    public void refreshSetting(String userUid, String chatId) {
        TranslateSettingSync.getInstance().syncAutoTranslateSetting(userUid, chatId);
    }

    /**
     * The parked bean is removed, so it is used once; without one, msg itself is translated.
     */
    public void translateSendMessage(String userUid, MsgBean msg, TranslateEntity setting) {
        MsgBean waiting = pending.remove(msg.getFp());
        request(userUid, waiting != null ? waiting : msg, setting, true);
    }

    /** Translates a message of the conversation with its receive setting. */
    public void translate(String userUid, String chatId, MsgBean msg, boolean auto, boolean silent) {
        // Status 1 is set on the bean only; listeners are not told until the request succeeds or
        // fails.
        msg.setTranslateStatus(1);
        request(userUid, msg, TranslateManager.getInstance().getAutoTranslateSetting(userUid, chatId), false);
    }

    /**
     * The send flag only decides which failure callback the listeners get; success goes to
     * onTranslated either way.
     */
    private void request(String userUid, MsgBean msg, TranslateEntity setting, boolean send) {
        TextMsgContent content = TextMsgContent.from(msg.getContent());
        // Kept outside the callback so the success path records the language that was asked for; a
        // null setting sends null channel and language.
        String lang = setting == null ? null : setting.getTranslateLanguageCode();
        ChatApi api = new ChatApi("/biz/translate/text", "userUid", userUid, "text", content.getContent(),
                "channel", setting == null ? null : setting.getTranslateChannelCode(), "targetLang", lang);
        // The top activity must be a LifecycleOwner, or the cast throws before anything is sent.
        HttpExecutor.post((LifecycleOwner) ActivityUtils.getTopActivity(), api, new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                content.setTranslate(result.getData());
                content.setTranslateLocal(lang);
                // The updated content is written back, so the bean now carries both the original
                // text and its translation.
                msg.setTextMsgContent(content);
                msg.setTranslateStatus(2);
                for (TranslateStatusListener l : listeners) {
                    l.onTranslated(msg);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Only a ResultException carries a server code; any other failure reports -1.
                int code = e instanceof ResultException ? ((ResultException) e).getHttpData().getCode() : -1;
                msg.setTranslateStatus(4);
                for (TranslateStatusListener l : listeners) {
                    if (send) {
                        l.onSendTranslateFail(msg, msg.getSendStatus(), code);
                    } else {
                        l.onReceiveTranslateFail(msg, code);
                    }
                }
            }
        });
    }
}
