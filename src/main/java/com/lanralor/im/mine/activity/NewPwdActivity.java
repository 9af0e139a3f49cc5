/*
 * Sets a new password that is typed twice, for the user id passed in the starting intent. Both
 * fields are capped at 16 characters and filtered on input, and the submit button is enabled only
 * while both hold text. Submitting checks the length, the PasswordValidator rule and that the two
 * entries match. It then fetches a key with EncryptApi, encrypts the key joined with the password
 * using LatM, and sends UpdatePwdApi; on success it hands control to the account handler. With the
 * unBack extra set, the back arrow is hidden and back navigation is ignored.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.doo.lat.LatM;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.api.EncryptApi;
import com.lanralor.base.http.model.BootInfo;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.UpdatePwdApi;
import com.lanralor.im.mine.databinding.ActivityNewPwdBinding;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.HttpManager;
import com.lanralor.common.PasswordInputFilter;
import com.lanralor.common.PasswordTextWatcher;
import com.lanralor.common.PasswordValidator;
import com.lanralor.common.RequestTag;
import com.blankj.utilcode.util.ToastUtils;

public class NewPwdActivity extends BaseActivity<ActivityNewPwdBinding> {

    /**
     * When true, the back arrow is invisible, onBackClick does nothing, and onHandleOnBackPressed
     * returns it.
     */
    public boolean unBack = false;
    /**
     * Sent as the userUid of UpdatePwdApi.
     */
    public String userId;

    public static void start(Context context, String userId, boolean unBack) {
        Intent starter = new Intent(context, NewPwdActivity.class);
        starter.putExtra("userId", userId);
        starter.putExtra("unBack", unBack);
        context.startActivity(starter);
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mTvRightSubTitle, this::onSubmitClick);

        // The input-change listeners only drive the submit button state. The PasswordTextWatchers
        // below are attached separately.
        mBinding.newPwdEdt.setInputChangeListener(this::onNewPwdChanged);
        mBinding.newPwdAgainEdt.setInputChangeListener(this::onNewPwdAgainChanged);
        EditText newPwdEdit = mBinding.newPwdEdt.getEditText();
        if (newPwdEdit != null) {
            // Each field also gets the activity's own filtering watcher in initView, so two
            // watchers run on every edit.
            newPwdEdit.addTextChangedListener(new PasswordTextWatcher(newPwdEdit));
        }
        EditText newPwdEditAgain = mBinding.newPwdAgainEdt.getEditText();
        if (newPwdEditAgain != null) {
            newPwdEditAgain.addTextChangedListener(new PasswordTextWatcher(newPwdEditAgain));
        }
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("userId");
        unBack = getIntent().getBooleanExtra("unBack", false);
        setTitle(getString(R.string.mine_new_pwd_title));
        if (unBack) {
            mIvLeftBack.setVisibility(View.INVISIBLE);
        }

        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_complete));
        setRightTvTextSize(14);
        // The button must be disabled before updateSubmitTextColor runs, because that method picks
        // the colour from the enabled state.
        mTvRightSubTitle.setEnabled(false);
        updateSubmitTextColor();

        mBinding.newPwdEdt.setFollowInput(true);
        mBinding.newPwdEdt.showClear(false);
        mBinding.newPwdEdt.setHint(getString(R.string.mine_new_pwd_hint));
        mBinding.newPwdAgainEdt.setFollowInput(true);
        mBinding.newPwdAgainEdt.showClear(false);
        mBinding.newPwdAgainEdt.setHint(getString(R.string.mine_new_pwd_again_hint));

        // setFilters replaces any existing filters. The 16-character cap here and the minimum of 6
        // in checkAndSubmit together give the 6–16 range.
        mBinding.newPwdEdt.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16),
                new PasswordInputFilter()});
        mBinding.newPwdAgainEdt.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16),
                new PasswordInputFilter()});
        mBinding.newPwdEdt.getEditText().addTextChangedListener(newPwdWatcher);
        // The field is checked when it loses focus: "abc" (3 characters) shows the length tip, 8
        // characters failing PasswordValidator show the rule tip, and a valid password hides the
        // tip.
        mBinding.newPwdEdt.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String pwd = mBinding.newPwdEdt.getEditText().getText().toString().trim();
                    if (pwd.length() >= 6 && pwd.length() <= 16) {
                        if (!PasswordValidator.isValidPassword(pwd)) {
                            mBinding.tvTips.setVisibility(View.VISIBLE);
                            mBinding.tvTips.setText(getString(R.string.str_new_pwd_hint_role));
                        } else {
                            mBinding.tvTips.setVisibility(View.GONE);
                        }
                    } else {
                        mBinding.tvTips.setVisibility(View.VISIBLE);
                        mBinding.tvTips.setText(getString(R.string.str_new_pwd_hint_length));
                    }
                }
            }
        });
        mBinding.newPwdAgainEdt.getEditText().addTextChangedListener(newPwdAgainWatcher);
        // The rule hint depends on the config's isCheckEnglishSymbol flag; without boot or config
        // info, the layout's own text stays.
        BootInfo bootInfo = AppConfigManager.getInstance().getBootInfo();
        if (bootInfo != null && null != bootInfo.getConfigInfo()) {
            mBinding.tvTipsPsd.setText(bootInfo.getConfigInfo().isCheckEnglishSymbol() ? getString(com.lanralor.login.R.string.business_code_40066) : getString(com.lanralor.login.R.string.business_code_40044));
        }
    }

    @Override
    public boolean onHandleOnBackPressed() {
        return unBack;
    }

    private void onBackClick(View view) {
        if (unBack) {
            return;
        }
        finish();
    }

    private void onSubmitClick(View v) {
        checkAndSubmit(mBinding.newPwdEdt.getPassword(), mBinding.newPwdAgainEdt.getPassword());
    }

    private void onNewPwdChanged(String pwd) {
        updateSubmitState();
    }

    private void onNewPwdAgainChanged(String pwdAgain) {
        updateSubmitState();
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. For example, "abc12"
     * fails on length; a valid password with a differing second entry fails on consistency. No
     * upper bound is checked because the input filters already cap the length at 16. The network
     * is touched only after every check passes.
     */
    public final void checkAndSubmit(String pwd, String pwdAgain) {
        if (pwd.length() < 6) {
            // 6-16位
            ToastUtils.showShort(R.string.min_pwd_length_valite);
            return;
        }
        if (!PasswordValidator.isValidPassword(pwd)) {
            ToastUtils.showShort(R.string.str_new_pwd_hint_role);
            return;
        }
        if (!TextUtils.equals(pwd, pwdAgain)) {
            ToastUtils.showShort(R.string.mine_pwd_inconsistent);
            return;
        }

        requestEncryptKey(pwd);
    }

    /**
     * The key from the response is passed on together with the plain password; this request shows
     * no loading dialog.
     */
    public final void requestEncryptKey(final String pwd) {
        HttpExecutor.request(this, new EncryptApi(), new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                proceedChangePassword(pwd, data.getData());
            }
        });
    }

    // 提交修改密码
    public final void proceedChangePassword(final String pwd, final String encryptKey) {
        // The key is prefixed to the password before encryption, and the same key is sent in the
        // request alongside the result.
        String encryptPwd = LatM.getInstance().ep(this, encryptKey + pwd);
        HttpExecutor.requestWithLoading(this, new UpdatePwdApi()
                .setEncryptKey(encryptKey)
                .setPassword(encryptPwd)
                .setUserUid(userId), new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {

            @Override
            public void onSucceed(HttpData<Boolean> data) {
                hideDialog();
                // Both a null result and false count as failure.
                if (data.getData() != null && data.getData()) {
                    ToastUtils.showShort(getString(R.string.mine_change_pwd_success));
                    HttpManager.getInstance().getAccountHandler().onPasswordChanged(NewPwdActivity.this);
                } else {
                    ToastUtils.showShort(getString(R.string.common_operate_fail));
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                HttpExceptionHandler.resolveException(e);
            }
        });
    }

    public final void updateSubmitState() {
        // The button is enabled only when both fields are non-empty; validity is checked later, in
        // checkAndSubmit.
        boolean enable = !TextUtils.isEmpty(mBinding.newPwdEdt.getPassword()) && !TextUtils.isEmpty(mBinding.newPwdAgainEdt.getPassword());
        mTvRightSubTitle.setEnabled(enable);
        updateSubmitTextColor();
    }

    public final void updateSubmitTextColor() {
        if (mTvRightSubTitle.isEnabled()) {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_ffffff));
        } else {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_666666));
        }
    }

    // 监听输入框输入，移除不允许输入的字符
    public TextWatcher newPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // start..start+count is the text just inserted. If it is disallowed, every occurrence
            // of it in the field is removed and the cursor moves to the end. For example, typing
            // "x" after "abc" gives sub "x", and a rejection restores "abc" with the cursor at 3.
            // The setText call runs this watcher again with the whole new text as the inserted
            // range.
            String sub = charSequence.subSequence(start, count + start).toString();
            if (!TextUtils.isEmpty(sub) && !PasswordValidator.isAllowedInput(sub)) {
                mBinding.newPwdEdt.getEditText().setText(charSequence.toString().replace(sub, ""));
                mBinding.newPwdEdt.getEditText().setSelection(mBinding.newPwdEdt.getEditText().getText().length());
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    // 监听输入框输入，移除不允许输入的字符
    public TextWatcher newPwdAgainWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The same removal as newPwdWatcher, applied to the confirm field.
            String sub = charSequence.subSequence(start, count + start).toString();
            if (!TextUtils.isEmpty(sub) && !PasswordValidator.isAllowedInput(sub)) {
                mBinding.newPwdAgainEdt.getEditText().setText(charSequence.toString().replace(sub, ""));
                mBinding.newPwdAgainEdt.getEditText().setSelection(mBinding.newPwdAgainEdt.getEditText().getText().length());
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
