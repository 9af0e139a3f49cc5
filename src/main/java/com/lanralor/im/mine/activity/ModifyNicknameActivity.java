/*
 * Lets the user edit their nickname. The current value and uid arrive as Intent extras built by
 * createIntent, and the input is capped at 30 characters. Apostrophes are stripped out as they are
 * typed. The title-bar save button is enabled only for non-empty text that differs from the
 * opening value. Saving posts the text with the uid and, on a true reply, returns it under the
 * "nickName" extra with RESULT_OK.
 */
package com.lanralor.im.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.UpdateNicknameApi;
import com.lanralor.im.mine.databinding.ActivityModifyNicknameBinding;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.blankj.utilcode.util.ToastUtils;

/**
 * @describe 昵称
 */
public class ModifyNicknameActivity extends BaseActivity<ActivityModifyNicknameBinding> {

    public String nickname;
    public String userUid;

    /**
     * Builds the launch Intent; the extra keys here must match the ones read in initView.
     */
    public static Intent createIntent(Context context, String nickname, String userUid) {
        Intent intent = new Intent(context, ModifyNicknameActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("userUid", userUid);
        return intent;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_nickname_title));
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        userUid = intent.getStringExtra("userUid");
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);//设置按钮背景
        if (mTvRightSubTitle.isEnabled()) {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_ffffff));
        } else {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_666666));
        }
        setRightTvText(getString(R.string.mine_save));
        setRightTvTextSize(14);
        mTvRightSubTitle.setEnabled(false);
        mBinding.nicknameEdt.setText(nickname);
        // A null nickname leaves the selection and counter unset until the first text change.
        if (nickname != null) {
            mBinding.nicknameEdt.setSelection(nickname.length());
            showLengthCount(nickname.length());
        }
        mBinding.nicknameEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
    }

    @Override
    public void onEvent() {
        mBinding.nicknameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the newly inserted span is checked. An apostrophe typed or pasted causes
                // the whole text to be rewritten without apostrophes and the cursor to move to the
                // end, e.g. pasting "it's" after "a" leaves "aits".
                String inputStr = s.subSequence(start, start + count).toString();
                if (!TextUtils.isEmpty(inputStr) && inputStr.contains("'")) {
                    // 替换掉"'"
                    String nickName = s.toString().replaceAll("'", "");
                    mBinding.nicknameEdt.setText(nickName);
                    mBinding.nicknameEdt.setSelection(mBinding.nicknameEdt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                // A second pass on the final Editable removes any apostrophe that is still there
                // before the enable check and the counter use the text.
                if (inputStr.contains("'")) {
                    s.replace(0, s.length(), inputStr.replaceAll("'", ""));
                }
                // Example: opened with "Tom", either "Tom" or an empty field keeps save disabled,
                // while "Tomy" enables it.
                boolean isEnable = s.length() > 0 && !s.toString().equals(nickname);
                mTvRightSubTitle.setEnabled(isEnable);
                // refresh length
                showLengthCount(s.length());
            }
        });
        click(mTvRightSubTitle, this::onSubmitClick);
        click(mBinding.nicknameClearIv, this::clearInput);
    }

    public final void updateNickname(String nickname) {
        HttpExecutor.post(this,
                new UpdateNicknameApi().setNickname(nickname).setUserUid(userUid),
                new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        // A null or false data field keeps the page open with a failure toast.
                        if (data.getData() == null || !data.getData()) {
                            ToastUtils.showShort(getString(R.string.common_operate_fail));
                            return;
                        }

                        Intent intent = new Intent();
                        // The result key is "nickName", unlike the "nickname" launch extra, so
                        // callers must read this spelling.
                        intent.putExtra("nickName", nickname);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.resolveException(e);
                    }
                });
    }

    public final void showLengthCount(int length) {
        // The 30 must match the LengthFilter set in initView.
        mBinding.nicknameLengthTv.setText(getString(R.string.mine_modify_input_length_template, String.valueOf(length), String.valueOf(30)));
    }

    //清空昵称输入框
    private void clearInput(View view) {
        mBinding.nicknameEdt.setText("");
    }

    private void onSubmitClick(View view) {
        // No format check happens here beyond the apostrophe stripping and the non-empty,
        // changed-value gate applied while typing.
        String nickname = mBinding.nicknameEdt.getText().toString();
        updateNickname(nickname);
    }
}
