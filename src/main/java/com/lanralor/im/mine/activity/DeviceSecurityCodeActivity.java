/*
 * Takes a new device security code typed twice and stores it on the server. initView sets up the
 * two fields and a Done button in the title bar, which is enabled only while both fields hold
 * text. On Done, onEvent checks the rule and that the two entries match, then calls saveCode.
 * saveCode fetches a key through EncryptApi and then posts SecurityCodeSaveApi. Done stays
 * disabled while the calls run and is enabled again if either fails; on success the screen
 * finishes with RESULT_OK.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.doo.lat.LatM;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.EncryptApi;
import com.lanralor.base.view.custom.PasswordEditView;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.SecurityCodeSaveApi;
import com.lanralor.im.mine.databinding.ActivityDeviceSecurityCodeBinding;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.PasswordTextWatcher;
import com.lanralor.common.RequestTag;
import com.lanralor.common.TextWatcherAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.ValidationUtils;

/**
 * Sets the first device security code: the code twice, then Done. Finishes with RESULT_OK once
 * the server has stored it.
 */
public class DeviceSecurityCodeActivity extends BaseActivity<ActivityDeviceSecurityCodeBinding> {

    /**
     * A plain Intent, so the caller can start it for a result and learn of success from RESULT_OK.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceSecurityCodeActivity.class);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_set_device_security_code_tips));
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        setRightTvText(getString(R.string.mine_complete));
        setRightTvTextSize(14);
        mBinding.edtCode.setHint(getString(R.string.mine_input_new_device_security_code_tips));
        mBinding.edtAgainCode.setHint(getString(R.string.mine_again_input_new_device_security_code_tips));
        // Both fields get the same setup: at most six characters, a PasswordTextWatcher, and a
        // listener that re-checks the Done button.
        for (PasswordEditView edt : new PasswordEditView[]{mBinding.edtCode, mBinding.edtAgainCode}) {
            edt.setMaxLength(6);
            edt.getEditText().addTextChangedListener(new PasswordTextWatcher(edt.getEditText()));
            edt.getEditText().addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both fields are read on every change to either one, so clearing one field
                    // turns Done off again.
                    setSaveEnabled(!TextUtils.isEmpty(mBinding.edtCode.getPassword()) && !TextUtils.isEmpty(mBinding.edtAgainCode.getPassword()));
                }
            });
        }
        // The watchers run only when the text changes, so the starting state has to be set here.
        setSaveEnabled(false);
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, v -> {
            String code = mBinding.edtCode.getPassword();
            // Only the first field is checked against the rule; the second only has to equal it,
            // e.g. 123456 and 123457 show the mismatch tip.
            if (!ValidationUtils.isValidCode(code)) {
                mBinding.tvTips.setText(R.string.mine_device_security_code_rule);
                mBinding.tvTips.setVisibility(View.VISIBLE);
            } else if (!code.equals(mBinding.edtAgainCode.getPassword())) {
                mBinding.tvTips.setText(R.string.mine_device_security_code_inconsistent);
                mBinding.tvTips.setVisibility(View.VISIBLE);
            } else {
                mBinding.tvTips.setVisibility(View.GONE);
                // Disabled before the request so a second tap cannot send the code again while the
                // calls run.
                setSaveEnabled(false);
                saveCode(code);
            }
        });
    }

    private void setSaveEnabled(boolean enabled) {
        mTvRightSubTitle.setEnabled(enabled);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, enabled ? R.color.color_ffffff_ffffff : R.color.color_ffffff_666666));
    }

    private void saveCode(String code) {
        // The save request needs the key from this call: the key is sent with it and also put in
        // front of the code before that goes through LatM's ep. So the save can only run after
        // this call succeeds.
        HttpExecutor.get(this, new EncryptApi(), new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<String> key) {
                SecurityCodeSaveApi api = new SecurityCodeSaveApi()
                        .setUserUid(ImClient.getInstance().getUserInfo().getUserUid())
                        .setEncryptKey(key.getData())
                        .setSecurityCode(LatM.getInstance().ep(DeviceSecurityCodeActivity.this, key.getData() + code));
                HttpExecutor.post(DeviceSecurityCodeActivity.this, api, new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // The caller sees RESULT_OK before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback handles the failure first; Done is then enabled again
                        // so the user can retry with the same input.
                        super.onFail(e);
                        setSaveEnabled(true);
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                setSaveEnabled(true);
            }
        });
    }
}
