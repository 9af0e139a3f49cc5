/*
 * Security settings hub for the login password, pattern lock and device security code. Pattern
 * lock state comes from PatternLockUtils and device-code state from a UserInfoApi request, each
 * shown in its own label. Taps open a setup screen directly or, when the feature is already on, a
 * bottom list offering modify or close. Results return through three launchers registered in the
 * constructor: pattern results re-read the lock state, device-code results reload user info. The
 * password entry asks UserPswExistApi whether a password exists and opens either the old-password
 * check or the new-password screen.
 */
package com.lanralor.im.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.StringUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.activity.PatternLockActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.base.http.api.UserPswExistApi;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.databinding.ActivitySecuritySettingBinding;

import com.lanralor.common.PatternLockUtils;
import com.lanralor.common.ImClient;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.OnSelectListener;

public class SecurityActivity extends BaseActivity<ActivitySecuritySettingBinding> {

    private String userName;
    private String userId;
    /**
     * False until loadUserInfo succeeds, so a tap before the response arrives takes the setup
     * path.
     */
    private boolean hasSecurityCode;
    /**
     * Copy of PatternLockUtils.isPatternSet, refreshed only in initView and onPatternLockResult.
     */
    private boolean patternLockSet;

    private final ActivityResultLauncher<Intent> patternLockLauncher;
    private final ActivityResultLauncher<Intent> deviceCodeLauncher;
    /**
     * Separate launcher for closing, but it shares onDeviceCodeResult with deviceCodeLauncher, so
     * both reload user info on RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> closeDeviceCodeLauncher;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, SecurityActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("userId");
        // This user name is what openPasswordModify sends as login info.
        userName = AppConfigManager.getInstance().getLoginModel().getUserName();
        setTitle(getString(R.string.mine_security_setting_title));
        patternLockSet = PatternLockUtils.isPatternSet(userId);
        mBinding.patternLockStatusTv.setText(getString(patternLockSet ? R.string.mine_pattern_lock_open : R.string.mine_pattern_lock_close));
        loadUserInfo();
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.securitySettingModifyTv, this::onModifyPasswordClick);
        click(mBinding.patternLockLl, this::onPatternLockClick);
        click(mBinding.deviceSecurityLl, this::onDeviceSecurityClick);
    }

    private void loadUserInfo() {
        HttpExecutor.post(this, new UserInfoApi()
                .setUserUid(userId), new HttpCallback<HttpData<UserInfoApi.UserInfo>>(new RequestTag<>()) {
            // Failure is silent; hasSecurityCode keeps its last value and the label is not
            // changed.
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.UserInfo> userInfoApiResponseData) {
                hasSecurityCode = userInfoApiResponseData.getData().isHasSecurityCode();
                mBinding.deviceSecurityTv.setText(getString(hasSecurityCode ? R.string.mine_pattern_lock_open : R.string.mine_pattern_lock_close));
                // The response is saved first and then read back, so the IM profile is updated
                // from the stored copy; a null read skips that update.
                AppConfigManager.getInstance().saveUserInfo(userInfoApiResponseData.getData());
                UserInfoApi.UserInfo userInfo = AppConfigManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    ImClient.getInstance().updateSelfProfile(userInfo.getUserName(), userInfo.getNickname(), userInfo.getAvatar());
                }

            }
        });
    }

    private void onDeviceSecurityClick(View view) {
        if (hasSecurityCode) {
            showDeviceSecurityOptions();
        } else {
            deviceCodeLauncher.launch(DeviceSecurityCodeActivity.createIntent(this));
        }
    }


    private void showDeviceSecurityOptions() {
        // Order matters: onSelect treats index 0 as modify and any other index as close.
        String[] operations = new String[]{StringUtils.getString(R.string.mine_modify_device_security_code_tips), StringUtils.getString(R.string.mine_close_device_security_code_tips)};
        new PopupBuilder.Builder(this)
                .destroyOnDismiss(true)
                .dismissOnBackPressed(true)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .asBottomList("", operations, null, -1, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String name) {
                        if (position == 0) {
                            // Started without a launcher, so returning from it does not reload
                            // user info.
                            ModifyDeviceSecurityActivity.launch(SecurityActivity.this);
                        } else {
                            closeDeviceCodeLauncher.launch(CloseDeviceSecurityCodeActivity.createIntent(SecurityActivity.this));
                        }
                    }
                }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                .show();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onModifyPasswordClick(View view) {
        openPasswordModify();
    }

    private void onPatternLockClick(View view) {
        if (patternLockSet) {
            showPatternLockOptions();
        } else {
            // Started through patternLockLauncher in MODE_SET, so RESULT_OK re-reads isPatternSet and
            // updates the label.
            patternLockLauncher.launch(PatternLockActivity.createIntent(this, PatternLockActivity.MODE_SET));
        }
    }

    private void showPatternLockOptions() {
        new PopupBuilder.Builder(this)
                .destroyOnDismiss(true)
                .dismissOnBackPressed(true)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .asBottomList("", getResources().getStringArray(R.array.mine_pattern_operation), null, -1, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String name) {
                        if (position == 0) { // 修改
                            // Started with request code 101 outside patternLockLauncher, so
                            // onPatternLockResult does not run after this path.
                            PatternLockActivity.start(SecurityActivity.this, 101);
                        } else { // 关闭
                            // Close goes through the launcher in MODE_CLOSE, so RESULT_OK re-reads the
                            // pattern state.
                            patternLockLauncher.launch(PatternLockActivity.createIntent(SecurityActivity.this, PatternLockActivity.MODE_CLOSE));
                        }
                    }
                }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                .show();
    }

    private void openPasswordModify() {
        // Login type 1 and a null area code go with the user name; every path below passes unBack
        // false, so the user can back out of the password screens.
        HttpExecutor.post(this, new UserPswExistApi().setLoginInfo(userName).setLoginType(1).setAreaCode(null), new HttpCallback<HttpData<UserPswExistApi.Response>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed existence check still opens the old-password screen after the default
                // failure handling runs.
                OriginPwdActivity.start(SecurityActivity.this, userId, false);
            }

            @Override
            public void onSucceed(HttpData<UserPswExistApi.Response> response) {
                // Null data counts as no password, which sends the user to NewPwdActivity without
                // asking for the old one.
                boolean exist = response.getData() != null && response.getData().isPwdExit();
                if (exist) {
                    OriginPwdActivity.start(SecurityActivity.this, userId, false);
                } else {
                    NewPwdActivity.start(SecurityActivity.this, userId, false);
                }
            }
        });
    }

    private void onPatternLockResult(ActivityResult result) {
        // Cancelled or failed pattern flows leave patternLockSet and the label as they were.
        if (result.getResultCode() == Activity.RESULT_OK) {
            patternLockSet = PatternLockUtils.isPatternSet(userId);
            mBinding.patternLockStatusTv.setText(getString(patternLockSet ? R.string.mine_pattern_lock_open : R.string.mine_pattern_lock_close));
        }
    }

    private void onDeviceCodeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadUserInfo();
        }
    }

    /**
     * Launchers are registered in the constructor because AndroidX requires
     * registerForActivityResult before the activity is started; doing it here also lets the fields
     * be final.
     */
    public SecurityActivity() {
        patternLockLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPatternLockResult);
        deviceCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDeviceCodeResult);
        closeDeviceCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDeviceCodeResult);
    }
}
