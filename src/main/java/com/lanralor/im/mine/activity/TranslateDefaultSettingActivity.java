/*
 * Lets the user view and change the default translation settings for sending and for receiving,
 * each made of a channel and a target language. initView reads the logged-in user's UID, and
 * loadConfig fetches the saved config, which showConfig renders and caches in shared preferences.
 * Clicking a row opens a TranslateSelectPopup. The popup's selection changes the shared
 * translateConfig field and the matching text views, then uploadTranslateConfig posts the whole
 * config and caches it again on success. The screen finishes when a "translate_switch" event
 * arrives while the translation feature flag is off.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.model.LoginModel;
import com.lanralor.im.chat.adapter.TranslateModifyRvAdapter;
import com.lanralor.im.chat.pop.TranslateSelectPopup;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.GetDefaultTranslateConfigApi;
import com.lanralor.im.mine.api.UploadTranslateDefaultConfigApi;
import com.lanralor.im.mine.bean.DefaultTranslateConfigBean;
import com.lanralor.im.mine.databinding.ActivityTranslateDefaultSettingBinding;

import java.util.List;

import com.lanralor.common.AppFeatureFlags;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.HttpCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.EventBusManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

public class TranslateDefaultSettingActivity extends BaseActivity<ActivityTranslateDefaultSettingBinding> {


    /**
     * Holds the settings for both directions. It starts empty, so the language rows can detect a
     * missing channel before loadConfig returns. On a successful load it is replaced as a whole by
     * the server copy.
     */
    public DefaultTranslateConfigBean translateConfig = new DefaultTranslateConfigBean();
    /**
     * Set to an empty string when there is no login model, in which case loadConfig sends no
     * request.
     */
    public String userUid;


    @Override
    public void onEvent() {
        // The receive rows call showSelectPopup with isSend false and the send rows with isSend
        // true; the channel rows always open the picker with isShowChannel true.
        click(mBinding.llTranslateSettingChannel, this::onReceiveChannelClick);
        click(mBinding.llTranslateSettingLanguage, this::onReceiveLanguageClick);
        click(mBinding.llTranslateSettingChannelSend, this::onSendChannelClick);
        click(mBinding.llTranslateSettingLanguageSend, this::onSendLanguageClick);
        // Any value posted on "translate_switch" only triggers a check of
        // AppFeatureFlags.translateEnabled; the payload itself is ignored.
        EventBusManager.getInstance().with("translate_switch").observe(this, this::onTranslateSwitchChanged);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TranslateDefaultSettingActivity.class));
    }

    private void onReceiveChannelClick(View v) {
        showSelectPopup(false, true, "");
    }

    private void onSendChannelClick(View v) {
        showSelectPopup(true, true, "");
    }

    private void onReceiveLanguageClick(View v) {
        // With no receive channel chosen yet, the channel picker opens instead of the language
        // picker, and a toast tells the user why.
        if (TextUtils.isEmpty(translateConfig.getReceiveChannel())) {
            showSelectPopup(false, true, "");
            ToastUtils.showShort(getString(R.string.chat_translate_setting_tips1));
        } else {
            // Opens the picker without the channel list, passing the current receive channel.
            showSelectPopup(false, false, translateConfig.getReceiveChannel());

        }
    }

    private void onSendLanguageClick(View v) {
        // Same rule as the receive side: no send channel means the channel picker plus the
        // send-side hint toast.
        if (TextUtils.isEmpty(translateConfig.getSendChannel())) {
            showSelectPopup(true, true, "");
            ToastUtils.showShort(getString(R.string.chat_translate_setting_tips1_2));
        } else {
            showSelectPopup(true, false, translateConfig.getSendChannel());
        }
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_translate_manager));

        LoginModel loginModel = AppConfigManager.getInstance().getLoginModel();
        userUid = loginModel != null ? loginModel.getUserUID() : "";

        loadConfig();
    }

    public final void loadConfig() {
        // Without a UID the fields keep their empty defaults and nothing is rendered or cached.
        if (TextUtils.isEmpty(userUid)) return;
        HttpExecutor.post(this, new GetDefaultTranslateConfigApi().setUserUid(userUid), new HttpCallback<HttpData<DefaultTranslateConfigBean>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
            }

            @Override
            public void onSucceed(HttpData<DefaultTranslateConfigBean> data) {
                // A null envelope or a null payload leaves the previous config and the displayed
                // text unchanged.
                if (data == null) return;
                if (data.getData() == null) return;
                // Replaces the field before rendering, so showConfig's cache write, which
                // serializes the field rather than its argument, stores the same object it
                // displays.
                translateConfig = data.getData();
                showConfig(translateConfig);

            }
        });
    }

    public final void showConfig(DefaultTranslateConfigBean data) {
        //show data
        mBinding.tvTranslateSettingChannelSend.setText(data.getSendChannelName());
        mBinding.tvTranslateSettingLanguageSend.setText(data.getSendTargetLangName());
        mBinding.tvTranslateSettingChannel.setText(data.getReceiveChannelName());
        mBinding.tvTranslateSettingLanguage.setText(data.getReceiveTargetLangName());
        // Caches the config as JSON in the "app_prefs" store under "TranslateDefaultConfig_" plus
        // the UID, so user "42" maps to "TranslateDefaultConfig_42"; uploadTranslateConfig writes
        // the same key.
        SPUtils.getInstance("app_prefs").put("TranslateDefaultConfig_" + userUid, GsonUtils.getGson().toJson(translateConfig));

    }

    private void onTranslateSwitchChanged(Object object) {
        if (!AppFeatureFlags.translateEnabled) {
            finish();
        }
    }

    /**
     * 显示翻译弹窗
     */
    public void showSelectPopup(boolean isSend, boolean isShowChannel, String currentChannel) {
        TranslateSelectPopup popup = new TranslateSelectPopup(this, userUid, isShowChannel, currentChannel, new TranslateSelectPopup.OnSelectListener() {
            @Override
            public void onSelected(TranslateModifyRvAdapter.Item channelItem,
                                   TranslateModifyRvAdapter.Item languageItem) {
                // Picking a new channel clears both the stored and the displayed target language
                // for that direction. If the popup also returns a language, it is applied right
                // after, so picking a channel and a language together ends with both set.
                if (isSend) {
                    if (channelItem != null) {
                        translateConfig.setSendChannel(channelItem.getValue());
                        translateConfig.setSendChannelName(channelItem.getName());
                        mBinding.tvTranslateSettingChannelSend.setText(channelItem.getName());
                        translateConfig.setSendTargetLang("");
                        translateConfig.setSendTargetLangName("");
                        mBinding.tvTranslateSettingLanguageSend.setText("");
                    }
                    if (languageItem != null) {
                        translateConfig.setSendTargetLang(languageItem.getValue());
                        translateConfig.setSendTargetLangName(languageItem.getName());
                        mBinding.tvTranslateSettingLanguageSend.setText(languageItem.getName());
                    }
                } else {
                    if (channelItem != null) {
                        translateConfig.setReceiveChannel(channelItem.getValue());
                        translateConfig.setReceiveChannelName(channelItem.getName());
                        mBinding.tvTranslateSettingChannel.setText(channelItem.getName());
                        translateConfig.setReceiveTargetLang("");
                        translateConfig.setReceiveTargetLangName("");
                        mBinding.tvTranslateSettingLanguage.setText("");
                    }
                    if (languageItem != null) {
                        translateConfig.setReceiveTargetLang(languageItem.getValue());
                        translateConfig.setReceiveTargetLangName(languageItem.getName());
                        mBinding.tvTranslateSettingLanguage.setText(languageItem.getName());
                    }
                }

                // Every selection uploads the full config for both directions, even when both
                // items are null.
                uploadTranslateConfig();

            }
        });
        // Because touching outside and dragging are turned off, neither gesture dismisses the
        // popup.
        new PopupBuilder.Builder(this)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .asCustom(popup)
                .show();
    }

    /**
     * 确认并添加翻译设置
     */
    public final void uploadTranslateConfig() {
        // Guards the field, which can be reassigned from the load response.
        if (translateConfig == null) return;
        //save data to remote

        HttpExecutor.post(this, new UploadTranslateDefaultConfigApi()
                .setUserUid(userUid)
                .setSendChannel(translateConfig.getSendChannel())
                .setSendChannelName(translateConfig.getSendChannelName())
                .setSendTargetLang(translateConfig.getSendTargetLang())
                .setSendTargetLangName(translateConfig.getSendTargetLangName())
                .setReceiveChannel(translateConfig.getReceiveChannel())
                .setReceiveChannelName(translateConfig.getReceiveChannelName())
                .setReceiveTargetLang(translateConfig.getReceiveTargetLang())
                .setReceiveTargetLangName(translateConfig.getReceiveTargetLangName())
                , new HttpCallback<HttpData<List<String>>>(new RequestTag<>()) {
                    // The local cache is updated only after the server accepts the upload. On
                    // failure, the in-memory config and the text views keep the new choice, while
                    // the cache still holds the previous value.
                    @Override
                    public void onSucceed(HttpData<List<String>> data) {
                        //success
                        SPUtils.getInstance("app_prefs").put("TranslateDefaultConfig_" + userUid, GsonUtils.getGson().toJson(translateConfig));
                        ToastUtils.showShort(getString(R.string.pattern_lock_set_success));
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The "" prefix turns a null message into the text "null" instead of
                        // throwing.
                        ToastUtils.showShort("" + e.getMessage());
                    }
                });
    }
}
