/*
 * Privacy screen with one switch for showing the user's offline status, backed by the user info
 * cached in AppConfigManager. initView first shows the cached value, where 1 means on, then
 * refreshes from UserInfoApi and, if the server value differs, saves it and updates the switch.
 * User toggles post ShowOffLineStatusApi; success writes 1 or 0 into the cache, failure flips the
 * switch back. Each setChecked the code makes after a request is wrapped in clearSwitchListener
 * and bindSwitchListener so it does not send a request of its own.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.base.view.custom.button.SwitchButton;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.ShowOffLineStatusApi;
import com.lanralor.im.mine.databinding.ActivityPrivacySettingBinding;

import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpCallback;

public class PrivacySettingActivity extends BaseActivity<ActivityPrivacySettingBinding> {

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_privacy_setting_title));
        UserInfoApi.UserInfo userInfo = AppConfigManager.getInstance().getUserInfo();
        // Captured before the request so the callback compares against what was shown, not against
        // whatever is cached by then.
        int currentStatus = userInfo.getShowOfflineStatus();
        mBinding.mineOnlineSwitch.setChecked(currentStatus == 1);
        HttpExecutor.post(this, new UserInfoApi().setUserUid(userInfo.getUserUid()), new HttpCallback<HttpData<UserInfoApi.UserInfo>>(new RequestTag<>()) {
            // Failure is silent and leaves the cached value on the switch.
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.UserInfo> data) {
                int status = data.getData().getShowOfflineStatus();
                // Only a different value triggers a save and a redraw; an equal value leaves the
                // cache and switch untouched.
                if (currentStatus != status) {
                    userInfo.setShowOfflineStatus(status);
                    AppConfigManager.getInstance().saveUserInfo(userInfo);
                    // Removed before setChecked so updating the display does not call
                    // onSwitchChanged and post the status back.
                    clearSwitchListener();
                    mBinding.mineOnlineSwitch.setChecked(status == 1);
                    bindSwitchListener();
                }
            }
        });
    }

    @Override
    public void onEvent() {
        bindSwitchListener();
    }

    private void onSwitchChanged(SwitchButton button, boolean checked) {
        updateOfflineStatus(checked);
    }

    private void bindSwitchListener() {
        mBinding.mineOnlineSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    private void clearSwitchListener() {
        mBinding.mineOnlineSwitch.setOnCheckedChangeListener(null);
    }

    private void updateOfflineStatus(boolean isVisible) {
        ShowOffLineStatusApi api = new ShowOffLineStatusApi();
        api.setUserUid(AppConfigManager.getInstance().getLoginModel().getUserUID());
        HttpExecutor.post(this, api, new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<Boolean> data) {
                // Re-reads the cache at callback time rather than reusing initView's copy, then
                // stores 1 for visible and 0 otherwise.
                UserInfoApi.UserInfo userInfo = AppConfigManager.getInstance().getUserInfo();
                userInfo.setShowOfflineStatus(isVisible ? 1 : 0);
                AppConfigManager.getInstance().saveUserInfo(userInfo);
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
                clearSwitchListener();
                // Restores the state from before the tap, with the listener off so the revert is
                // not sent as a new request.
                mBinding.mineOnlineSwitch.setChecked(!isVisible);
                bindSwitchListener();
            }
        });
    }
}
