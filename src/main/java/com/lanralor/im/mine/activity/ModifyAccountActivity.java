/*
 * Lets the user change their account name. The current value comes from the launching Intent and
 * is shown in an input capped at 16 characters. A text watcher enables the title-bar save button
 * only for non-empty text that differs from that value. Saving validates the text, posts it with
 * the user's uid, and on a true reply returns it to the caller as the "account" extra with
 * RESULT_OK.
 */
package com.lanralor.im.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.UpdateUserNameApi;
import com.lanralor.im.mine.databinding.ActivityModifyAccountBinding;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.ValidationUtils;

/**
 * @describe 账号
 */
public class ModifyAccountActivity extends BaseActivity<ActivityModifyAccountBinding> {

    /**
     * Holds the value the page opened with. The watcher compares input against it, so the
     * unchanged text can never be saved. A null extra is turned into an empty string in initView.
     */
    public String account;
    public String userUid;

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_account_title));
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        userUid = intent.getStringExtra("userUid");

        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);//设置按钮背景
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_save));
        setRightTvTextSize(14);
        // Starts disabled because the field is filled with the unchanged original value; only
        // afterTextChanged enables it.
        mTvRightSubTitle.setEnabled(false);

        // Turned into an empty string so the selection, length and counter calls below always get
        // a String.
        if (account == null) {
            account = "";
        }
        mBinding.accountEdt.setText(account);
        mBinding.accountEdt.setSelection(account.length());
        mBinding.accountEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        showLengthCount(account.length());
    }

    @Override
    public void onEvent() {
        mBinding.accountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: opened with "abc", typing back to "abc" or clearing the field gives
                // false, while "abcd" gives true.
                boolean isEnable = s.length() > 0 && !s.toString().equals(account);
                mTvRightSubTitle.setEnabled(isEnable);
                showLengthCount(s.length());
            }
        });
        click(mTvRightSubTitle, this::onSubmitClick);
        click(mBinding.accountClearIv, this::clearInput);
    }

    /**
     * Posts the new name with the uid read from the Intent. A null or false data field shows a
     * failure toast and leaves the page open for another try. A true one hands the submitted name
     * back to the caller and closes the page.
     */
    public final void updateUserName(String account) {
        HttpExecutor.post(this,
                new UpdateUserNameApi().setUserName(account).setUserUid(userUid),
                new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if (data.getData() == null || !data.getData()) {
                            ToastUtils.showShort(getString(R.string.common_operate_fail));
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("account", account);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport or server errors go to the shared handler, and the page stays
                        // open.
                        HttpExceptionHandler.resolveException(e);
                    }
                });
    }

    /**
     * Shows the counter as the current length against the same 16 the input filter enforces, so
     * both numbers must change together.
     */
    public final void showLengthCount(int length) {
        mBinding.accountLengthTv.setText(getString(R.string.mine_modify_input_length_template, String.valueOf(length), String.valueOf(16)));
    }

    //清空账号输入框
    private void clearInput(View view) {
        mBinding.accountEdt.setText("");
    }

    private void onSubmitClick(View view) {
        String account = mBinding.accountEdt.getText().toString();
        // The format check runs before any request is made; a rejected value only shows a toast.
        if (!ValidationUtils.isValidAccount(account)) {
            ToastUtils.showShort(getString(R.string.mine_account_format_error));
            return;
        }
        updateUserName(account);
    }
}
