/*
 * Builds one EditText per language from the JSON list passed in, keyed by language id. On publish
 * it gathers them all into one JSON object together with the channel id. The user then picks
 * notify, pin or both in a popup, and the object goes to ImClient either as a new notice or as a
 * change to the notice given by noticeId. After success it posts "updateGroupNotice" so lists
 * reload, and it closes the notice editor and detail screens along with itself.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.TranslateModifyRvNoticeAdapter.TranslateItem;
import com.lanralor.im.chat.pop.GroupNoticeActionPop;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lanralor.common.EventBusManager;
import com.blankj.utilcode.util.GsonUtils;
import com.lanralor.common.ImClient;
import com.lanralor.common.PopupBuilder;
import com.blankj.utilcode.util.ToastUtils;

/**
 * The notice's translations: one input per picked language under the notice's text. Publishing
 * sends the notice with them ("channelId" and each language's text), as a new notice or as the
 * change of the one being edited.
 */
public class GroupNoticeTranslateActivity extends SimplePageActivity {
    /**
     * Keyed by language id in insertion order, so the checks and the JSON properties follow the
     * order of the language list.
     */
    private final Map<String, EditText> inputs = new LinkedHashMap<>();

    public static void start(Activity from, String chatId, String originalNotice, String noticeId, String channelId,
                             String text, String languagesJson) {
        from.startActivity(new Intent(from, GroupNoticeTranslateActivity.class).putExtra("chatId", chatId)
                .putExtra("original", originalNotice).putExtra("noticeId", noticeId).putExtra("channelId", channelId)
                .putExtra("text", text).putExtra("languages", languagesJson));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_notice_translate));
        visible(mBinding.tvText);
        mBinding.tvText.setText(getIntent().getStringExtra("text"));
        // The languages extra must be a JSON array of TranslateItem; each entry becomes one input,
        // with the language name as its hint.
        List<TranslateItem> languages = GsonUtils.getGson().fromJson(getIntent().getStringExtra("languages"),
                new TypeToken<List<TranslateItem>>() {
                }.getType());
        for (TranslateItem language : languages) {
            EditText input = new EditText(this);
            input.setHint(language.getName());
            mBinding.llItems.addView(input);
            // A duplicate id replaces the earlier map entry, so only the later input is read on
            // publish.
            inputs.put(language.getId(), input);
        }
        setAction(R.string.group_notice_publish, v -> {
            JsonObject translations = new JsonObject();
            // The channel id sits in the same object as the texts, each text under its language id
            // as the key.
            translations.addProperty("channelId", getIntent().getStringExtra("channelId"));
            for (Map.Entry<String, EditText> input : inputs.entrySet()) {
                // Any blank translation stops the whole publish with a toast: nothing is sent and
                // no popup opens.
                if (TextUtils.isEmpty(input.getValue().getText().toString().trim())) {
                    ToastUtils.showShort(R.string.chat_group_notice_tips_empty);
                    return;
                }
                translations.addProperty(input.getKey(), input.getValue().getText().toString().trim());
            }
            // translations is complete at this point; each popup choice serialises it and passes
            // its own pin and notify flags.
            new PopupBuilder.Builder(this).asCustom(new GroupNoticeActionPop(this).setOnPublishListener(
                    new GroupNoticeActionPop.OnPublishListener() {
                        @Override
                        public void onNotifyOnly() {
                            // Notify without pinning: top false, notify true.
                            publish(translations.toString(), false, true);
                        }

                        @Override
                        public void onPinAndNotify() {
                            // Pin and notify: both flags true.
                            publish(translations.toString(), true, true);
                        }

                        @Override
                        public void onPinOnly() {
                            // Pin without notifying: top true, notify false.
                            publish(translations.toString(), true, false);
                        }
                    })).show();
        });
    }

    /** Like the notice screen: an existing notice is changed, else a new one is published. */
    private void publish(String translations, boolean top, boolean notify) {
        String chatId = getIntent().getStringExtra("chatId");
        String text = getIntent().getStringExtra("text");
        // An empty original, as the notice list's publish action gives, creates a new notice;
        // otherwise the notice with noticeId is changed.
        if (TextUtils.isEmpty(getIntent().getStringExtra("original"))) {
            ImClient.getInstance().publishGroupNotice(chatId, text, translations, top, notify, id -> onPublished());
        } else {
            ImClient.getInstance().modifyGroupNotice(chatId, getIntent().getStringExtra("noticeId"), text, translations,
                    top, notify, this::onPublished);
        }
    }

    /**
     * Shared ending for both the create path and the change path.
     */
    private void onPublished() {
        ToastUtils.showShort(R.string.publish_success);
        // Posting true makes GroupNoticeListActivity reload its notices from ImClient.
        EventBusManager.getInstance().with("updateGroupNotice").setValue(true);
        // Closes the editor and detail screens under this one, so that neither is left in the back
        // stack after the notice is published.
        ActivityUtils.finishActivity(GroupNoticeActivity.class);
        ActivityUtils.finishActivity(GroupNoticeDetailActivity.class);
        finish();
    }
}
