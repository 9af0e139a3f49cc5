/*
 * Closes the user's account after the user re-enters their password. Clicking Next reads the
 * password, then requestEncryptKey fetches a key with a GET. Once the key arrives, closeAccount
 * posts the key, a value built from the key and the password, login type 1 and the stored user
 * name to the close-account API. On success the account handler is notified of the closure; a
 * result with code 44016 finishes the screen.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.doo.lat.LatM;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.EncryptApi;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.base.http.exception.ResultException;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.AccountCloseApi;
import com.lanralor.im.mine.databinding.ActivityVerPassBinding;

import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.PasswordInputFilter;
import com.lanralor.common.HttpCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.PasswordTextWatcher;
import com.lanralor.common.HttpManager;

/**
 * Description: verify password
 */
public class VerPassActivity extends BaseActivity<ActivityVerPassBinding> {
    public String userId;

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("userId");
        setTitle(getString(R.string.mine_ver_pass));
        mBinding.verPwdEdt.setHint(getString(R.string.mine_ver_pass_hint));
        // Limits input to 16 characters and applies PasswordInputFilter; setFilters replaces any
        // filters set on the EditText earlier.
        mBinding.verPwdEdt.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new PasswordInputFilter()});
    }

    /**
     * Passes the user id as the "userId" extra, which initView reads back.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, VerPassActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void onEvent() {
        EditText editText = mBinding.verPwdEdt.getEditText();
        // The text watcher is attached only when the input view exposes an EditText.
        if (editText != null) {
            editText.addTextChangedListener(new PasswordTextWatcher(editText));
        }
        click(mBinding.btNext, this::onNextClick);
    }

    /**
     * Fetches the key that closeAccount encrypts the password with
     *
     * @param password text
     */
    public final void requestEncryptKey(String password) {
        // Fetch the encryption key, then close the account
        HttpExecutor.get(this, new EncryptApi(), new HttpCallback<HttpData<String>>(new RequestTag<>()) {

            @Override
            public void onSucceed(HttpData<String> data) {
                // Passes the original password on with the returned key, so the key request always
                // finishes before the close request starts.
                closeAccount(password, data.getData());
            }
        });
    }

    /**
     * Request to close account interface
     *
     * @param encryptKey encrypted key
     */
    public final void closeAccount(String password, String encryptKey) {
        // The key is placed in front of the password, so key "k1" and password "abc" give "k1abc".
        // The result of ep on that string is sent as the user password, and the key itself is also
        // sent separately.
        String pwd = LatM.getInstance().ep(this, encryptKey + password);
        UserInfoApi.UserInfo userInfo = AppConfigManager.getInstance().getUserInfo();
        // Without stored user info, the login info is sent as an empty string.
        HttpExecutor.post(this, new AccountCloseApi()
                .setEncryptKey(encryptKey)
                .setUserPw(pwd)
                .setLoginType(1)
                .setLoginInfo(userInfo == null ? "" : userInfo.getUserName()), new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {

            @Override
            public void onSucceed(HttpData<Boolean> data) {
                HttpManager.getInstance().getAccountHandler().onAccountClosed(VerPassActivity.this);
            }

            @Override
            public void onFail(Exception e) {
                // Runs the default failure handling first. Only a ResultException whose data
                // carries code 44016 then closes this screen; any other error leaves it open for
                // another attempt.
                super.onFail(e);
                if (e instanceof ResultException) {
                    ResultException exp = (ResultException) e;
                    HttpData data = exp.getHttpData();
                    if (data != null && data.getCode() == 44016) {
                        VerPassActivity.this.finish();
                    }
                }
            }
        });
    }


    private void onNextClick(View view) {
        String pwd = mBinding.verPwdEdt.getPassword();
        // An empty password shows a toast and sends no request.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.mine_origin_pwd_label);
            return;
        }
        requestEncryptKey(pwd);
    }
}
