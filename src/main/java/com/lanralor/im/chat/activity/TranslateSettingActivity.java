/*
 * Loads the user's two per-chat TranslateEntity records from TranslateManager, one for received
 * messages and one for sent ones, and edits them in place. Each record gets a switch built in code
 * and a pair of channel and language rows that open TranslateSelectPopup. Every change, whether
 * from a switch or a picked pair, writes both records back and then asks TranslateHelper to
 * refresh, so the two are always saved together.
 */
package com.lanralor.im.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.translate.TranslateEntity;
import com.lanralor.base.translate.TranslateManager;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.pop.TranslateSelectPopup;
import com.lanralor.im.mine.databinding.ActivityTranslateDefaultSettingBinding;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.TranslateHelper;

/**
 * A conversation's translation: for received and for sent messages a switch and the channel and
 * language, kept by TranslateManager; the received side is uploaded on each change.
 */
public class TranslateSettingActivity extends BaseActivity<ActivityTranslateDefaultSettingBinding> {
    public String userUid;
    public String chatId;
    public TranslateEntity receive;
    public TranslateEntity send;
    /**
     * Index 0 is the switch for received messages, index 1 the switch for sent ones.
     */
    public Switch[] switches = new Switch[2];

    public static void start(Context context, String chatId) {
        context.startActivity(new Intent(context, TranslateSettingActivity.class).putExtra("chatId", chatId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_translate_setting));
        userUid = AppConfigManager.getInstance().getUserInfo().getUserUid();
        chatId = getIntent().getStringExtra("chatId");
        receive = TranslateManager.getInstance().getAutoTranslateSetting(userUid, chatId);
        // When no received setting is stored, a new TranslateEntity is edited here and stored on
        // the first save.
        receive = receive != null ? receive : new TranslateEntity();
        send = TranslateManager.getInstance().getChatTranslateSetting(userUid, chatId);
        LinearLayout root = (LinearLayout) mBinding.getRoot();
        for (int i = 0; i < 2; i++) {
            // Each pass of the loop captures its own entity, so a switch only ever writes to the
            // record it was built for.
            TranslateEntity entity = i == 0 ? receive : send;
            switches[i] = new Switch(this);
            switches[i].setText(R.string.chat_translate_switch);
            switches[i].setPadding(40, 20, 40, 20);
            // Set before the listener is attached, so the starting state does not trigger a save.
            switches[i].setChecked(entity.isOpenTranslate());
            switches[i].setOnCheckedChangeListener((v, on) -> {
                entity.setOpenTranslate(on);
                save();
            });
            // The switches go in at child indices 1 and 5 of the root layout; the second index
            // already counts the first switch, which is in place by then.
            root.addView(switches[i], i == 0 ? 1 : 5);
        }
        show();
    }

    @Override
    public void onEvent() {
        // The channel row and the language row of a side open the same picker, which sets the
        // channel and the language together.
        click(mBinding.llTranslateSettingChannel, v -> pick(receive));
        click(mBinding.llTranslateSettingLanguage, v -> pick(receive));
        click(mBinding.llTranslateSettingChannelSend, v -> pick(send));
        click(mBinding.llTranslateSettingLanguageSend, v -> pick(send));
    }

    private void pick(TranslateEntity entity) {
        new TranslateSelectPopup(this, userUid, true, "", (channel, language) -> {
            entity.setTranslateChannelCode(channel.getValue());
            entity.setTranslateChannelName(channel.getName());
            entity.setTranslateLanguageCode(language.getValue());
            entity.setTranslateLanguageName(language.getName());
            // Labels for both sides are redrawn, although only one entity changed.
            show();
            save();
        }).show();
    }

    private void show() {
        mBinding.tvTranslateSettingChannel.setText(receive.getTranslateChannelName());
        mBinding.tvTranslateSettingLanguage.setText(receive.getTranslateLanguageName());
        mBinding.tvTranslateSettingChannelSend.setText(send.getTranslateChannelName());
        mBinding.tvTranslateSettingLanguageSend.setText(send.getTranslateLanguageName());
    }

    private void save() {
        TranslateManager.getInstance().updateAutoTranslateSetting(userUid, chatId, receive);
        TranslateManager.getInstance().updateChatTranslateSetting(userUid, chatId, send);
        // Called after both updates, so TranslateHelper refreshes once the new values are stored.
        TranslateHelper.getInstance().refreshSetting(userUid, chatId);
    }
}
