/*
 * Shows the system settings screen for one user. It loads the stored notification, sound and
 * vibration flags into three switches, shows the cache size and a brand-specific guide line, and
 * wires each row to its action. Flipping a switch sends an update request for that one setting.
 * The local config and the IM client settings change only after the server succeeds; on failure
 * the switch is flipped back with its listener detached. Clearing the cache and logging out each
 * pass through a confirmation popup first, then hand completion to CacheClearCallback or
 * LogoutCallback.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.model.BootInfo;
import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.base.view.web.WebViewActivity;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.LogoutApi;
import com.lanralor.im.mine.api.UpdateSystemSettingApi;
import com.lanralor.im.mine.databinding.ActivitySystemSettingBinding;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.BrandUtils;
import com.lanralor.common.CacheUtils;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.Logger;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.RequestTag;
import com.lanralor.common.SettingsManager;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity<ActivitySystemSettingBinding> {

    /**
     * Read from the launch extras in initView; the logout request needs the token, and userId keys
     * every settings lookup, update and the unsubscribe screen.
     */
    public String token;
    public String userId;

    /**
     * The extra keys "token" and "userId" must match the ones initView reads, or both fields come
     * back null.
     */
    public static void start(Context context,
                             String token,
                             String userId
    ) {
        Intent intent = new Intent(context, SystemSettingActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_system_setting_title));

        // Extras must be read before the switch states below, because the config lookups are keyed
        // by userId.
        token = getIntent().getStringExtra("token");
        userId = getIntent().getStringExtra("userId");

        // 通知是否开启
        boolean isNotifyOpen = AppConfigManager.getInstance().isNotifyEnabled(userId);

        // 声音是否开启
        boolean isVoiceOpen = AppConfigManager.getInstance().isVoiceEnabled(userId);

        // 震动是否开启
        boolean isShockOpen = AppConfigManager.getInstance().isShockEnabled(userId);

        // Initial states come from the locally stored config, not from the server.
        mBinding.mineNotifySwitch.setChecked(isNotifyOpen);
        mBinding.mineVoiceSwitch.setChecked(isVoiceOpen);
        mBinding.mineShockSwitch.setChecked(isShockOpen);

        // 刷新初始缓存尺寸
        refreshCacheSize();

        showBrandGuide();

    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.systemSettingMultilingualTv, this::onLanguageClick);
        click(mBinding.systemSettingAboutUsTv, this::onAboutUsClick);
        click(mBinding.systemSettingClearCacheLayout, this::onClearCacheClick);
        click(mBinding.systemSettingLogoutTv, this::onLogoutClick);

        // Switch listeners are bound through dedicated methods so restoreSwitch can detach and
        // re-attach the same behaviour.
        bindNotifyListener();
        bindVoiceListener();
        bindShockListener();

        click(mBinding.unsubscribeTv, this::onUnsubscribeClick);
        click(mBinding.guideTv, this::onGuideClick);
    }

    /**
     * 通知开关
     */
    public final void bindNotifyListener() {
        // Each user toggle sends a request immediately; the code passed in (0 here) selects which
        // setting updateSetting changes.
        mBinding.mineNotifySwitch.setOnCheckedChangeListener((switchButton, isChecked) -> {

            updateSetting(isChecked, 0);
        });
    }

    /**
     * 清除通知监听器
     */
    public final void clearNotifyListener() {
        // Removing the listener lets setChecked change the switch without triggering another
        // update request.
        mBinding.mineNotifySwitch.setOnCheckedChangeListener(null);
    }

    /**
     * 声音开关
     */
    public final void bindVoiceListener() {
        mBinding.mineVoiceSwitch.setOnCheckedChangeListener((switchButton, isChecked) -> {
            updateSetting(isChecked, 1);
        });
    }

    /**
     * 清除声音监听器
     */
    public final void clearVoiceListener() {
        mBinding.mineVoiceSwitch.setOnCheckedChangeListener(null);
    }

    /**
     * 震动开关
     */
    public final void bindShockListener() {
        mBinding.mineShockSwitch.setOnCheckedChangeListener((switchButton, isChecked) -> {
            updateSetting(isChecked, 2);
        });
    }

    /**
     * 清除震动监听器
     */
    public final void clearShockListener() {
        mBinding.mineShockSwitch.setOnCheckedChangeListener(null);
    }

    /**
     * 更新设置
     *
     * @param status 状态
     * @param type   类型：0-通知；1-声音；2-震动
     */
    public final void updateSetting(boolean status, int type) {
        // Builds a request that carries only the one setting being changed, encoded as "1" for on
        // and "0" for off; for example, turning sound off gives type 1 and sends voice notice "0".
        UpdateSystemSettingApi api = new UpdateSystemSettingApi();

        // Type 0 sets notify and 1 sets voice; any other value falls through to the shake field.
        if (type == 0) {//通知
            api.setNewMsgNotify(status ? "1" : "0");
        } else if (type == 1) {//声音
            api.setVoiceNotice(status ? "1" : "0");
        } else {//震动
            api.setShakeNotice(status ? "1" : "0");
        }

        api.setUserUid(userId);
        // The request runs asynchronously; the switch already shows the new state while it is in
        // flight, and the outcome is handled in the callback below.
        HttpExecutor.execute(this, api, new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // Only on success are both stores updated, the per-user config and the IM client's
                // live settings, so the two stay in line with what the server accepted.
                if (type == 0) {//通知
                    AppConfigManager.getInstance().setNotifyEnabled(userId, status);
                    ImClient.getInstance().getSettings().setNotifyEnabled(status);
                } else if (type == 1) {
                    AppConfigManager.getInstance().setVoiceEnabled(userId, status);
                    ImClient.getInstance().getSettings().setVoiceEnabled(status);
                } else if (type == 2) {
                    AppConfigManager.getInstance().setShockEnabled(userId, status);
                    ImClient.getInstance().getSettings().setShockEnabled(status);
                }
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
                // The failed value is passed on unchanged; restoreSwitch inverts it to put the
                // switch back to where it was before the tap.
                restoreSwitch(status, type);
            }
        });
    }

    /**
     * 恢复开关
     *
     * @param status 状态
     * @param type   类型
     */
    public final void restoreSwitch(boolean status, int type) {
        // For each type the order is detach, set, re-attach; without the detach, setChecked would
        // fire the listener and send a new request that undoes the rollback.
        if (type == 0) {
            clearNotifyListener();
            // status is the value that failed, so !status is the state from before the toggle.
            mBinding.mineNotifySwitch.setChecked(!status);
            bindNotifyListener();
        } else if (type == 1) {
            clearVoiceListener();
            mBinding.mineVoiceSwitch.setChecked(!status);
            bindVoiceListener();
        } else if (type == 2) {
            clearShockListener();
            mBinding.mineShockSwitch.setChecked(!status);
            bindShockListener();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearCacheClick(View view) {
        showClearCacheDialog();
    }

    private void onAboutUsClick(View view) {
        AboutUsActivity.start(this);
    }

    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    private void onGuideClick(View view) {
        openGuideUrl();
    }

    /**
     * 打开引导url
     */
    public final void openGuideUrl() {

        BootInfo bootInfo = AppConfigManager.getInstance().getBootInfo();
        // A missing boot info or config block is handled the same way as a missing URL, with a log
        // entry and an "invalid link" toast.
        if (bootInfo == null || bootInfo.getConfigInfo() == null) {
            Logger.log("guideUrl获取异常 BootInfo 或 ConfigInfo 为空");
            ToastUtils.showShort(StringUtils.getString(R.string.chat_link_toast_url_invalid));
            return;
        }
        String guideUrl = bootInfo.getConfigInfo().getAndroidKeppliveUrl();

        if (TextUtils.isEmpty(guideUrl)) {
            Logger.log("guideUrl获取异常 guideUrl为空");
            ToastUtils.showShort(StringUtils.getString(R.string.chat_link_toast_url_invalid));
            return;
        }
        // Appends the brand company and the numeric platform API level as query parameters; for
        // example, on API level 33 the URL ends with version=33.
        String url = String.format("%s?company=%s&version=%d", guideUrl, BrandUtils.getCompany(), Build.VERSION.SDK_INT);
        WebViewActivity.start(this, 1, url);
    }

    private void onLanguageClick(View view) {
        LanguageSelectActivity.start(this);
    }

    private void onUnsubscribeClick(View view) {
        VerPassActivity.start(this, userId);
    }

    /**
     * 清除缓存弹窗
     */
    public final void showClearCacheDialog() {
        // Popup with a confirm label, a title and a tip text; it is not cancelable, so the user
        // must choose a button.
        CustomPopup clearCachePopup = new CustomPopup(this,
                getResources().getString(R.string.mine_clear_immediate),
                getResources().getString(R.string.mine_clear_cache), getResources().getString(R.string.mine_clear_cache_tip));
        new PopupBuilder.Builder(this)
                .setCancelable(false)
                .setContent(clearCachePopup)
                .show();
        // The confirm listener is attached after show(); it runs clearCache only when the user
        // confirms.
        clearCachePopup.setOnConfirmClickListener(this::clearCache);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The loading dialog stays open until CacheClearCallback hides it once clearing finishes.
        showLoadingDialog("");
        SettingsManager.getInstance().setEnabled(false);
        // Completion is delivered to CacheClearCallback, which hides the dialog, shows a toast and
        // calls refreshCacheSize.
        CacheUtils.clearCache(this, new CacheClearCallback(this));
    }

    /**
     * 刷新缓存大小
     */
    public final void refreshCacheSize() {
        // The size arrives through a listener as display-ready text, which is written directly
        // into the label; it is called from initView and again after each cache clear.
        CacheUtils.getCacheSize(this, new CacheUtils.CacheSizeListener() {
            @Override
            public void onSizeLoaded(String cacheSize) {
                mBinding.systemSettingCacheSizeTv.setText(cacheSize);
            }
        });
    }

    /**
     * 退出登录弹窗
     */
    public final void showLogoutDialog() {
        // The logout confirmation has a title and a tip only and cannot be dismissed by
        // cancelling.
        CustomPopup logoutPopup = new CustomPopup(this,
                getResources().getString(R.string.mine_logout), getResources().getString(R.string.mine_logout_tip));
        new PopupBuilder.Builder(this)
                .setCancelable(false)
                .setContent(logoutPopup)
                .show();
        // Logging out starts only after the user confirms in the popup.
        logoutPopup.setOnConfirmClickListener(this::requestLogout);
    }

    /**
     * 请求退出登录
     */
    private void requestLogout() {
        // Sends the token and user id from the launch extras; LogoutCallback handles both success
        // and failure.
        HttpExecutor.execute(this,
                new LogoutApi()
                        .setTokenLogin(token)
                        .setUserUid(userId),
                new LogoutCallback(this, new RequestTag<>()));
    }

    /**
     * 显示品牌引导文字
     */
    public final void showBrandGuide() {
        // The checks run in order and the first match wins, so a device for which more than one
        // check returns true gets the earlier brand name.
        if (BrandUtils.isHuawei()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_huawei)));
        } else if (BrandUtils.isHonor()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_honor)));
        } else if (BrandUtils.isOppo()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_oppo)));
        } else if (BrandUtils.isOnePlus()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_oneplus)));
        } else if (BrandUtils.isVivo()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_vivo)));
        } else if (BrandUtils.isXiaomi()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_xiaomi)));
        } else if (BrandUtils.isRedmi()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_redmi)));
        } else if (BrandUtils.isSmartisan()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_smartisan)));
        } else if (BrandUtils.isSamsung()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_samsung)));
        } else {
            // Devices matching none of the listed brands get the generic Android wording in the
            // same guide template.
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_android)));
        }
    }
}
