/*
 * Lets the user choose a translation channel and then a target language, using one activity class
 * for both steps. In channel mode the list shows channels, and confirm opens a second instance in
 * language mode with the chosen channel. In language mode the list shows that channel's languages,
 * and confirm saves the auto-translate setting, syncs it and finishes every open instance of this
 * activity. Both modes call the same API. Once the list is filled, populateOptions preselects the
 * saved choice, and the confirm button stays hidden until something is selected.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.TranslateGetChannelAndLanguageListApi;
import com.lanralor.base.http.model.LoginModel;
import com.lanralor.base.translate.TranslateEntity;
import com.lanralor.base.translate.TranslateManager;
import com.lanralor.im.chat.adapter.TranslateModifyRvAdapter;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.databinding.ActivityContentTranslateModifyBinding;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.HttpExecutor;
import com.lanralor.common.TranslateSettingSync;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpCallback;
import com.blankj.utilcode.util.ToastUtils;

public class ContentTranslateModifyActivity extends BaseActivity<ActivityContentTranslateModifyBinding> {

    public TranslateModifyRvAdapter adapter;
    /**
     * start always passes false, so channel mode is reached only through an intent that sets this
     * extra to true.
     */
    public boolean isTranslateChannel = false;
    public String channelId;
    public String channelName;
    /**
     * Carried from the channel step into the language step. When true, saving also switches auto
     * translation on.
     */
    public boolean openAuto;
    public String userUid;

    @Override
    public void initView() {
        isTranslateChannel = getIntent().getBooleanExtra("isTranslateChannel", false);
        channelId = getIntent().getStringExtra("channelId");
        channelName = getIntent().getStringExtra("channelName");
        openAuto = getIntent().getBooleanExtra("openAuto", false);

        if (isTranslateChannel) {
            setTitle(getString(R.string.mine_ac_content_translate_bt_translate_channel));
        } else {
            setTitle(getString(R.string.mine_ac_content_translate_bt_translate_to));
        }
        showRightTv(true);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_4791FF));
        if (isTranslateChannel) {
            setRightTvText(getString(R.string.mine_next)); // 下一步
        } else {
            setRightTvText(getString(R.string.mine_sure)); // 确定
        }
        setRightTvTextSize(16);
        // The confirm button stays hidden until an option is tapped or preselected.
        gone(vsRightTvMenu);
        LoginModel loginModel = AppConfigManager.getInstance().getLoginModel();
        // Falls back to an empty uid when no one is logged in, so the requests and setting lookups
        // still run.
        userUid = loginModel != null ? loginModel.getUserUID() : "";

        // 初始化列表
        initAdapter();

        // 加载选项列表
        loadTranslateOptions();
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, this::onConfirmClick);
    }

    public final void initAdapter() {
        adapter = new TranslateModifyRvAdapter(new ArrayList<>());
        mBinding.rv.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * getItemOrNull tolerates a stale position. A valid tap marks the option as selected and
     * reveals the confirm button.
     */
    private void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position) {
        TranslateModifyRvAdapter.Option option = this.adapter.getItemOrNull(position);
        if (option == null) {
            return;
        }

        this.adapter.setSelected(option);

        visible(vsRightTvMenu);
    }

    /**
     * The list is set before preselection. Nothing is selected when no setting exists, a saved
     * field is empty, the saved language belongs to another channel, or the saved option is not in
     * the list; contains relies on Option's equals.
     */
    public final void populateOptions(List<TranslateModifyRvAdapter.Option> options) {
        adapter.setList(options);

        TranslateEntity translateEntity = TranslateManager.getInstance().getAutoTranslateSetting(userUid, "");
        if (translateEntity == null) {
            return;
        }
        TranslateModifyRvAdapter.Option defaultItem;
        if (isTranslateChannel) {
            if (TextUtils.isEmpty(translateEntity.getTranslateChannelCode()) || TextUtils.isEmpty(translateEntity.getTranslateChannelName())) {
                return;
            }
            defaultItem = new TranslateModifyRvAdapter.Option(translateEntity.getTranslateChannelCode(), translateEntity.getTranslateChannelName());
        } else {
            if (TextUtils.isEmpty(translateEntity.getTranslateLanguageCode()) || TextUtils.isEmpty(translateEntity.getTranslateLanguageName())) {
                return;
            }

            // A saved language is preselected only if it was saved for the same channel this step
            // was opened with.
            if (!channelId.equals(translateEntity.getTranslateChannelCode())) {
                return;
            }
            defaultItem = new TranslateModifyRvAdapter.Option(translateEntity.getTranslateLanguageCode(), translateEntity.getTranslateLanguageName());
        }
        if (!options.contains(defaultItem)) {
            return;
        }
        adapter.setSelected(defaultItem);
        visible(vsRightTvMenu);
    }

    public final void loadTranslateOptions() {
        if (isTranslateChannel) {
            HttpExecutor.request(
                    this,
                    new TranslateGetChannelAndLanguageListApi()
                            .setUserUid(userUid),
                    new HttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new RequestTag<>()) {
                        @Override
                        public void onFail(Exception e) {
                            // After the default failure handling, an empty list is still passed
                            // through populateOptions, so nothing can be preselected and the
                            // confirm button stays hidden.
                            super.onFail(e);
                            // 加载异常，显示空的数据
                            populateOptions(new ArrayList<>());
                        }

                        @Override
                        public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> data) {
                            List<TranslateModifyRvAdapter.Option> options = new ArrayList<>();
                            if (data.getData() != null) {
                                for (TranslateGetChannelAndLanguageListApi.Response response : data.getData()) {
                                    options.add(new TranslateModifyRvAdapter.Option(response.getId(), response.getName()));
                                }
                            }
                            populateOptions(options);
                        }
                    }
            );
        } else {
            HttpExecutor.request(
                    this,
                    new TranslateGetChannelAndLanguageListApi().setUserUid(userUid),
                    new HttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new RequestTag<>()) {
                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // 加载失败显示空的 text
                            populateOptions(new ArrayList<>());
                        }

                        @Override
                        public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> data) {
                            List<TranslateModifyRvAdapter.Option> options = new ArrayList<>();
                            if (data.getData() != null) {
                                // indexOf returns the entry that Response.equals treats as equal
                                // to this probe, which carries only channelId. If the channel is
                                // not found, the list stays empty.
                                TranslateGetChannelAndLanguageListApi.Response probe = new TranslateGetChannelAndLanguageListApi.Response();
                                probe.setId(channelId);
                                int index = data.getData().indexOf(probe);
                                if (index >= 0) {
                                    for (TranslateGetChannelAndLanguageListApi.Response.LangTableDTO langTableDTO : data.getData().get(index).getLang_table()) {
                                        options.add(new TranslateModifyRvAdapter.Option(langTableDTO.getSlug(), langTableDTO.getName()));
                                    }
                                }
                            }

                            populateOptions(options);
                        }
                    }
            );
        }
    }

    /**
     * Always opens language mode, for the given channel.
     */
    public static void start(Context context, String translateChannelId, String translateChannelName, boolean openAuto) {
        Intent intent = new Intent(context, ContentTranslateModifyActivity.class);
        intent.putExtra("isTranslateChannel", false);
        intent.putExtra("channelId", translateChannelId);
        intent.putExtra("channelName", translateChannelName);
        intent.putExtra("openAuto", openAuto);
        context.startActivity(intent);
    }

    /**
     * Does nothing when no option is selected.
     */
    private void onConfirmClick(View view) {
        TranslateModifyRvAdapter.Option selectItem = adapter.getSelected();
        if (selectItem != null) {
            saveSelection(selectItem);
        }
    }

    public final void saveSelection(TranslateModifyRvAdapter.Option option) {
        if (isTranslateChannel) {
            // The channel step stays open beneath the language step. The finish call on the
            // language step closes both instances.
            start(this, option.getCode(), option.getName(), openAuto);
        } else {
            // The existing setting is reused so its other fields survive. A new entity is made
            // only when none is saved.
            TranslateEntity translateEntity = TranslateManager.getInstance().getAutoTranslateSetting(userUid, "");
            if (translateEntity == null) {
                translateEntity = new TranslateEntity();
            }

            // A false openAuto leaves any existing on or off flag unchanged rather than turning it
            // off.
            if (openAuto) {
                translateEntity.setOpenTranslate(true);
            }

            translateEntity.setTranslateChannelCode(channelId);
            translateEntity.setTranslateChannelName(channelName);
            translateEntity.setTranslateLanguageCode(option.getCode());
            translateEntity.setTranslateLanguageName(option.getName());
            // The local setting is written first and then synced, both under the same empty second
            // key that populateOptions reads with.
            TranslateManager.getInstance().updateAutoTranslateSetting(userUid, "", translateEntity);
            TranslateSettingSync.getInstance().syncAutoTranslateSetting(userUid, "");

            ToastUtils.showShort(R.string.set_success);
            ActivityUtils.finishActivity(ContentTranslateModifyActivity.class);
        }
    }
}
