/*
 * Changes the user's six-character device security code. The user types the current code, a new
 * code and the new code again, each in a masked field. Each field's watcher shows or hides its own
 * error tip, and refreshSaveState enables the title-bar button only when all three fields are
 * filled and every tip is hidden, so the tips also serve as the validation state. Saving first
 * fetches a key from EncryptApi; submitSecurityCode then puts that key in front of both codes,
 * passes each through LatM.ep and posts them with the key and the current user's uid. The button
 * stays disabled while a request runs and is re-enabled on every failure path.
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
import com.lanralor.im.mine.api.SecurityCodeUpdateApi;
import com.lanralor.im.mine.databinding.ActivityModifyDeviceSecurityCodeBinding;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.PasswordTextWatcher;
import com.lanralor.common.RequestTag;
import com.lanralor.common.TextWatcherAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.ValidationUtils;

/**
 * 设置设备安全码的密码页面
 */
public class ModifyDeviceSecurityActivity extends BaseActivity<ActivityModifyDeviceSecurityCodeBinding> {

    /**
     * Starts the page with no extras; the user uid is read from ImClient later, at submit time.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ModifyDeviceSecurityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_device_security_code_tips));
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);//设置按钮背景
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_complete));
        setRightTvTextSize(14);
        // Disabled until refreshSaveState sees all three fields filled with every tip hidden.
        mTvRightSubTitle.setEnabled(false);

        mBinding.edtOriginalCode.setHint(StringUtils.getString(R.string.mine_input_original_device_security_code_tips));
        // The watchers show a tip for any non-empty code shorter than six, so only exactly six
        // characters can pass the length check.
        mBinding.edtOriginalCode.setMaxLength(6);
        mBinding.edtOriginalCode.getEditText().addTextChangedListener(new PasswordTextWatcher(mBinding.edtOriginalCode.getEditText()));
        mBinding.edtNewCode.setHint(StringUtils.getString(R.string.mine_input_new_device_security_code_tips));
        mBinding.edtNewCode.setMaxLength(6);
        mBinding.edtNewCode.getEditText().addTextChangedListener(new PasswordTextWatcher(mBinding.edtNewCode.getEditText()));
        mBinding.edtAgainNewCode.setHint(StringUtils.getString(R.string.mine_again_input_new_device_security_code_tips));
        mBinding.edtAgainNewCode.setMaxLength(6);
        mBinding.edtAgainNewCode.getEditText().addTextChangedListener(new PasswordTextWatcher(mBinding.edtAgainNewCode.getEditText()));
    }

    @Override
    public void onEvent() {
        mBinding.edtOriginalCode.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null or empty sequence becomes "" so the later length, equals and validation
                // calls always get a String.
                String originalPwd = "";
                if (!TextUtils.isEmpty(s)) {
                    originalPwd = s.toString();
                }
                // Example: "123" shows the tip by length. A six-character value still shows it if
                // isValidCode rejects its format. An empty field skips the length branch and
                // depends on isValidCode alone.
                if (!TextUtils.isEmpty(originalPwd) && originalPwd.length() < 6) {
                    mBinding.tvOriginalTips.setVisibility(View.VISIBLE);
                } else if (!ValidationUtils.isValidCode(originalPwd)) { // 校验设备安全码密码格式
                    mBinding.tvOriginalTips.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvOriginalTips.setVisibility(View.GONE);
                }
                // 刷新保存按钮
                String newPwd = mBinding.edtNewCode.getEditText().getText().toString();
                String againNewPwd = mBinding.edtAgainNewCode.getEditText().getText().toString();
                // The other two fields are read from their views so the button reflects all three
                // after any single edit.
                refreshSaveState(originalPwd, newPwd, againNewPwd);
            }
        });
        mBinding.edtNewCode.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newPwd = "";
                if (!TextUtils.isEmpty(s)) {
                    newPwd = s.toString();
                }
                if (!TextUtils.isEmpty(newPwd) && newPwd.length() < 6) {
                    mBinding.tvNewTips.setVisibility(View.VISIBLE);
                } else if (!ValidationUtils.isValidCode(newPwd)) { // 校验设备安全码密码格式
                    mBinding.tvNewTips.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvNewTips.setVisibility(View.GONE);
                }
                String originalPwd = mBinding.edtOriginalCode.getEditText().getText().toString();
                String againNewPwd = mBinding.edtAgainNewCode.getEditText().getText().toString();
                // The mismatch tip is refreshed here too, because editing the first new code can
                // make an already typed confirmation match or stop matching.
                if (!TextUtils.isEmpty(againNewPwd) && !newPwd.equals(againNewPwd)) { //校验两处新密码是否一致
                    mBinding.tvAgainNewTips.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvAgainNewTips.setVisibility(View.GONE);
                }
                refreshSaveState(originalPwd, newPwd, againNewPwd);
            }
        });
        mBinding.edtAgainNewCode.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String againNewPwd = "";
                if (!TextUtils.isEmpty(s)) {
                    againNewPwd = s.toString();
                }

                String newPwd = mBinding.edtNewCode.getEditText().getText().toString();
                // The mismatch tip shows only while the confirmation is non-empty; this watcher
                // and the new code's update it.
                if (!TextUtils.isEmpty(againNewPwd) && !newPwd.equals(againNewPwd)) { //校验两处新密码是否一致
                    mBinding.tvAgainNewTips.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvAgainNewTips.setVisibility(View.GONE);
                }
                String originalPwd = mBinding.edtOriginalCode.getEditText().getText().toString();
                refreshSaveState(originalPwd, newPwd, againNewPwd);
            }
        });
        click(mTvRightSubTitle, this::onSaveClick);
    }

    /**
     * 刷新保存按钮
     * @param originalPwd
     * @param newPwd
     * @param againNewPwd
     */
    public final void refreshSaveState(String originalPwd, String newPwd, String againNewPwd) {
        // Reads the tips' visibility instead of checking the codes again, so each watcher must
        // update its tip before calling in. With all tips hidden and the confirmation non-empty,
        // the confirmation equals the new code.
        if (!TextUtils.isEmpty(originalPwd) &&
                !TextUtils.isEmpty(newPwd) &&
                !TextUtils.isEmpty(againNewPwd) &&
                mBinding.tvOriginalTips.getVisibility() == View.GONE && // 新旧密码格式错误就不可以保存
                mBinding.tvNewTips.getVisibility() == View.GONE &&
                mBinding.tvAgainNewTips.getVisibility() == View.GONE) {
            mTvRightSubTitle.setEnabled(true);
        } else {
            mTvRightSubTitle.setEnabled(false);
        }
    }

    private void onSaveClick(View view) {
        // Disabled at once so repeated taps cannot start another key fetch; each failure branch
        // below re-enables it.
        mTvRightSubTitle.setEnabled(false);
        // 获取加密解密所需的密钥
        fetchEncryptKey();
    }

    public final void fetchEncryptKey() {
        // The key must arrive before submission, because it is put in front of each code and also
        // sent with the request.
        HttpExecutor.get(this, new EncryptApi(), new HttpCallback<HttpData<String>>(new RequestTag<>()) {

            @Override
            public void onSucceed(HttpData<String> result) {
                // A missing key stops the save with no message and lets the user tap again.
                if (result == null || result.getData() == null) {
                    mTvRightSubTitle.setEnabled(true);
                    return;
                }

                submitSecurityCode(result.getData());
            }

            @Override
            public void onFail(Exception e) {
                // Keeps the callback's default failure handling before the button is restored.
                super.onFail(e);
                mTvRightSubTitle.setEnabled(true);
            }
        });
    }

    /**
     * 提交设备安全码信息
     * @param encryptKey
     */
    public final void submitSecurityCode(String encryptKey) {
        SecurityCodeUpdateApi api = new SecurityCodeUpdateApi();
        // The uid comes from the logged-in session rather than an Intent extra, so ImClient must
        // already hold user info.
        api.setUserUid(ImClient.getInstance().getUserInfo().getUserUid());

        // 原始密码需要再次加密
        String originalPassword = mBinding.edtOriginalCode.getPassword();
        LatM latM = LatM.getInstance();
        originalPassword = latM.ep(this, encryptKey + originalPassword);
        // 新密码需要再次加密
        String newPassword = mBinding.edtAgainNewCode.getPassword();
        newPassword = latM.ep(this, encryptKey + newPassword);

        // The key itself goes in the request alongside both processed codes.
        api.setEncryptKey(encryptKey)
                .setOriginalSecurityCode(originalPassword)
                .setSecurityCode(newPassword);
        HttpExecutor.post(this, api, new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {

            @Override
            public void onSucceed(HttpData<Boolean> result) {
                // Only a true answer closes the page; a null or false one shows a failure toast.
                if (result.getData() != null && result.getData()) {
                    ToastUtils.showShort(R.string.mine_change_pwd_success);
                    finish();
                } else {
                    ToastUtils.showShort(R.string.common_operate_fail);
                    // Re-enabled so the user can retry without reopening the page.
                    mTvRightSubTitle.setEnabled(true);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mTvRightSubTitle.setEnabled(true);
            }
        });
    }
}
