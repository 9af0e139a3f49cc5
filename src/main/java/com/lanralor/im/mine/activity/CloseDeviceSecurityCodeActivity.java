/*
 * Turns off the device security code once the user proves who they are. At first the user must
 * enter the device code. After switchThreshold failed server attempts the form swaps to asking for
 * the login password. Each submit first fetches a fresh key through requestEncryptKey and then
 * calls submitClose, which prefixes the key to the input and passes it through LatM before sending
 * it. The finish button is disabled while a request is in flight and re-enabled on every failure
 * path.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.doo.lat.LatM;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.EncryptApi;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.SecurityCodeCloseApi;
import com.lanralor.im.mine.databinding.ActivityCloseDeviceSecurityCodeBinding;

import com.lanralor.common.HttpExecutor;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.ImClient;
import com.lanralor.common.PasswordTextWatcher;
import com.lanralor.common.RequestTag;
import com.lanralor.common.TextWatcherAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.ValidationUtils;

/**
 * <p>关闭设备锁验证页</p >
 */
public class CloseDeviceSecurityCodeActivity extends BaseActivity<ActivityCloseDeviceSecurityCodeBinding> {

    /**
     * Number of failed close attempts after which the form switches from the device code to the
     * login password.
     */
    public final int switchThreshold = 3;
    /**
     * Counts only failures of the close request itself; a failed key fetch does not add to it.
     */
    public int failCount = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, CloseDeviceSecurityCodeActivity.class);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_close_device_security_code_tips));
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_complete));
        setRightTvTextSize(14);
        // The button stays disabled until a watcher in onEvent sees text in one of the two fields.
        mTvRightSubTitle.setEnabled(false);

        mBinding.edtCode.setHint(StringUtils.getString(R.string.mine_input_device_security_code_tips));
        mBinding.edtCode.setMaxLength(6);
        mBinding.edtCode.getEditText().addTextChangedListener(new PasswordTextWatcher(mBinding.edtCode.getEditText()));

        mBinding.edtLoginCode.setHint(StringUtils.getString(R.string.mine_input_login_pwd));
        mBinding.edtLoginCode.setMaxLength(16);
        mBinding.edtLoginCode.getEditText().addTextChangedListener(new PasswordTextWatcher(mBinding.edtLoginCode.getEditText()));
    }

    @Override
    public void onEvent() {
        mBinding.edtCode.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher looks only at its own field, so the button reflects whichever field
                // was edited last.
                mTvRightSubTitle.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        mBinding.edtLoginCode.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvRightSubTitle.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        click(mTvRightSubTitle, view -> {
            // Once the threshold is reached, only the login password is checked. Before that, the
            // code must pass ValidationUtils.isValidCode.
            if (failCount >= switchThreshold) {
                if (TextUtils.isEmpty(mBinding.edtLoginCode.getPassword())) {
                    ToastUtils.showShort(StringUtils.getString(R.string.mine_input_login_pwd));
                    return;
                }
            } else {
                String code = mBinding.edtCode.getPassword();
                if (TextUtils.isEmpty(code) || !ValidationUtils.isValidCode(code)) {
                    ToastUtils.showShort(StringUtils.getString(R.string.mine_input_device_security_code_rule_tips));
                    return;
                }
            }
            // Disabling here blocks double submits while the key fetch and the close request run.
            mTvRightSubTitle.setEnabled(false);
            requestEncryptKey();
        });
    }

    public final void submitClose(String encryptKey) {
        SecurityCodeCloseApi api = new SecurityCodeCloseApi();
        api.setUserUid(ImClient.getInstance().getUserInfo().getUserUid());
        api.setEncryptKey(encryptKey);
        // The same check as the click handler picks which credential to send. With failCount at 3,
        // the key plus the login password goes into the password field. Below that, the key plus
        // the code goes into the original security code field.
        if (failCount >= switchThreshold) {
            String password = mBinding.edtLoginCode.getPassword();
            api.setPassword(LatM.getInstance().ep(this, encryptKey + password));
        } else {
            String code = mBinding.edtCode.getPassword();
            api.setOriginalSecurityCode(LatM.getInstance().ep(this, encryptKey + code));
        }
        HttpExecutor.execute(this, api, new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {

            @Override
            public void onSucceed(HttpData<Boolean> result) {
                ToastUtils.showShort(R.string.mine_close_success_tips);
                // RESULT_OK tells the caller that the lock was turned off.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mTvRightSubTitle.setEnabled(true);
                failCount++;
                // The swap happens on exactly the third failure. Failures one and two keep the
                // code form. The third clears both fields and shows the password form. A fourth
                // failure takes failCount to 4 and shows no toast, but the >= checks keep the
                // password form in place.
                if (failCount == switchThreshold) {
                    ToastUtils.showShort(R.string.mine_code_fail_three_tips);
                    mBinding.edtCode.getEditText().setText("");
                    mBinding.llDeviceCode.setVisibility(View.GONE);
                    mBinding.llLoginCode.setVisibility(View.VISIBLE);
                    mBinding.edtLoginCode.getEditText().setText("");
                }
            }
        });
    }

    /**
     * A new key is fetched on every submit, and submitClose runs only after it arrives.
     */
    public final void requestEncryptKey() {
        HttpExecutor.fetch(this, new EncryptApi(), new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mTvRightSubTitle.setEnabled(true);
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                // A null response or missing key just re-enables the button, with no message and
                // no change to failCount.
                if (null != result && null != result.getData()) {
                    submitClose(result.getData());
                } else {
                    mTvRightSubTitle.setEnabled(true);
                }
            }
        });
    }
}
