/*
 * Checks the user's current password before moving on to setting a new one. Typing into
 * originPwdEdt enables the title bar's Next text. Tapping it first fetches a key with EncryptApi,
 * then posts CheckPwdApi with that key, the user id and the value LatM.getInstance().ep returns
 * for the key joined with the password. Only a true result opens NewPwdActivity, passing userId
 * and unBack along, and closes this screen; false or null shows an error toast. The unBack extra,
 * read once in initView, hides and disables the back arrow and is handed to the base class's
 * back-press hook.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.doo.lat.LatM;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.api.CheckPwdApi;
import com.lanralor.base.http.api.EncryptApi;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.databinding.ActivityOriginPwdBinding;

import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.lanralor.common.PasswordInputFilter;
import com.lanralor.common.HttpCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.PasswordTextWatcher;

public class OriginPwdActivity extends BaseActivity<ActivityOriginPwdBinding> {

    private String userId;
    /**
     * When true the user cannot leave by the back arrow; it defaults to false and is overwritten
     * from the intent in initView.
     */
    private boolean unBack = false;

    /**
     * Both extras are read back in initView under the same keys, so renaming a key here must be
     * matched there.
     */
    public static void start(Context context, String userId, boolean unBack) {
        Intent intent = new Intent(context, OriginPwdActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("unBack", unBack);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("userId");
        unBack = getIntent().getBooleanExtra("unBack", false);
        setTitle(getString(R.string.mine_origin_pwd_title));
        if (unBack) {
            // INVISIBLE rather than GONE keeps the arrow's space in the title bar; onBackClick
            // also ignores taps while unBack is set.
            mIvLeftBack.setVisibility(View.INVISIBLE);
        }
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_next));
        setRightTvTextSize(14);
        // Next starts disabled because the field starts empty; onInputChanged enables it once text
        // appears.
        mTvRightSubTitle.setEnabled(false);
        mBinding.originPwdEdt.setFollowInput(true);
        mBinding.originPwdEdt.showClear(false);
        mBinding.originPwdEdt.setHint(getString(R.string.mine_origin_pwd_hint));
        // Caps input at 16 characters, and PasswordInputFilter then runs on whatever passes the
        // length cap.
        mBinding.originPwdEdt.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new PasswordInputFilter()});
        // Must run after setEnabled(false) so the disabled colour replaces the white text colour
        // set above.
        updateNextButtonColor();
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mTvRightSubTitle, this::onNextClick);
        mBinding.originPwdEdt.setInputChangeListener(this::onInputChanged);
        EditText editText = mBinding.originPwdEdt.getEditText();
        // The watcher is attached only when the custom view returns a real EditText.
        if (editText != null) {
            editText.addTextChangedListener(new PasswordTextWatcher(editText));
        }
    }

    @Override
    public boolean onHandleOnBackPressed() {
        // Hands unBack to the base class's back-press hook, so system back follows the same flag
        // as the title arrow.
        return unBack;
    }

    private void onBackClick(View view) {
        if (unBack) {
            return;
        }
        finish();
    }

    private void onNextClick(View view) {
        String originPwd = mBinding.originPwdEdt.getPassword();
        requestEncryptKey(originPwd);
    }

    private void onInputChanged(String text) {
        // Any non-empty text, even one character, enables Next; length and character limits are
        // left to the input filters.
        mTvRightSubTitle.setEnabled(!TextUtils.isEmpty(text));
        updateNextButtonColor();
    }

    private void updateNextButtonColor() {
        if (mTvRightSubTitle.isEnabled()) {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_ffffff));
        } else {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_666666));
        }
    }

    /**
     * Each tap of Next fetches a fresh key first, and the password check starts only from this
     * success callback, so a failed key request never posts the password.
     */
    private void requestEncryptKey(String originPwd) {
        HttpExecutor.get(this, new EncryptApi(), new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<String> encryptKeyHttpData) {
                verifyOriginPassword(originPwd, encryptKeyHttpData.getData());
            }
        });
    }

    private void verifyOriginPassword(String originPwd, String encryptKey) {
        // The key is prefixed to the plain password before ep, and the same key is also sent in
        // the request.
        String encryptPwd = LatM.getInstance().ep(this, encryptKey + originPwd);
        HttpExecutor.post(this, new CheckPwdApi().setEncryptKey(encryptKey).setPassword(encryptPwd).setUserUid(userId), new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
            }

            @Override
            public void onSucceed(HttpData<Boolean> response) {
                // Null data is treated like false, so the user sees the error toast instead of a
                // crash from unboxing a null Boolean.
                if (response.getData() != null && response.getData()) {
                    NewPwdActivity.start(OriginPwdActivity.this, userId, unBack);
                    // Finishing after starting NewPwdActivity means back from the new-password
                    // screen does not return here.
                    finish();
                } else {
                    ToastUtils.showShort(R.string.mine_origin_pwd_error);
                }
            }
        });
    }
}
