/*
 * Screen for creating a team: the user enters a name and a code, may fetch a random code from the
 * server, and sets the sbTop switch before saving. Text watchers on both inputs keep the save
 * button enabled only while both are non-empty. Any edit to the code clears a code error shown
 * earlier. Saving checks the input locally, then sends the create request. On success the activity
 * returns RESULT_OK with an updateInfo extra; on one server result code it marks the code field
 * invalid.
 */
package com.lanralor.im.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import cn.lanralor.im.databinding.ActivityTeamCreateBinding;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.TeamCreateApi;
import com.lanralor.base.http.api.TeamGetRandomCodeApi;
import com.lanralor.base.http.exception.ResultException;

import cool.uxkzfoex.skko7xys5p.R;

import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.lanralor.common.HttpCallback;
import com.blankj.utilcode.util.ToastUtils;

public class TeamCreateActivity extends BaseActivity<ActivityTeamCreateBinding> {

    /**
     * Only builds and launches the intent; the result reaches whatever callback the launcher was
     * registered with.
     */
    public static void launchForResult(Context context, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, TeamCreateActivity.class);
        launcher.launch(intent);
    }

    @Override
    public void initView() {
        initTitleBar();
    }

    @Override
    public void onEvent() {
        click(mBinding.btRandom, this::onRandomCodeClick);
        click(mBinding.btSave, this::onSaveClick);
        mBinding.etInputName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }
        });

        mBinding.etInputVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText done by requestRandomCode, so an
                // invalid-code error clears as soon as the code changes.
                setVerificationCodeError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }
        });
    }

    public final void initTitleBar() {
        setTitle(getString(R.string.team_create_title));
        mFlRoot.setBackground(null);
    }

    public final void requestRandomCode() {
        // The loading dialog is hidden in both onSucceed and onFail, so neither outcome leaves it
        // open.
        showLoadingDialog("");
        HttpExecutor.request(this, new TeamGetRandomCodeApi(), new HttpCallback<HttpData<String>>(new RequestTag<>()) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                hideDialog();
                // The returned code replaces whatever the user typed. The change also fires the
                // watchers, which clear the error and re-evaluate the save button.
                mBinding.etInputVerificationCode.setText(result.getData());
            }
        });
    }

    public final void createTeam(String teamName, String verificationCode, boolean isTop) {
        showLoadingDialog("");
        // The switch state is sent as an integer flag: true becomes 1, false becomes 0.
        TeamCreateApi teamCreateApi = new TeamCreateApi()
                .setTeamName(teamName)
                .setInviteCode(verificationCode)
                .setIsDefaultTeam(isTop ? 1 : 0);
        HttpExecutor.request(this, teamCreateApi, new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                hideDialog();
                // Returns RESULT_OK with updateInfo set to true before finish closes the screen,
                // so the launcher's callback receives both.
                Intent data = new Intent();
                data.putExtra("updateInfo", true);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
                // Only a ResultException whose HttpData code is 42016 shows the invalid-code
                // message under the code field; any other failure gets only the base onFail
                // handling.
                if (e instanceof ResultException) {
                    if (((ResultException) e).getHttpData().getCode() == 42016) {
                        setVerificationCodeError(getString(R.string.team_verification_code_invalid));
                    }
                }
            }
        });
    }

    /**
     * A null or empty error restores the normal field background and hides and clears the error
     * text. Any other string sets the error background and shows the text.
     */
    public final void setVerificationCodeError(String error) {
        if (TextUtils.isEmpty(error)) {
            mBinding.areaInputVerificationCode.setBackgroundResource(R.drawable.bg_ac_team_create_et_normal);
            mBinding.tvVerificationCodeError.setVisibility(View.GONE);
            mBinding.tvVerificationCodeError.setText("");
        } else {
            mBinding.areaInputVerificationCode.setBackgroundResource(R.drawable.bg_ac_team_create_et_error);
            mBinding.tvVerificationCodeError.setVisibility(View.VISIBLE);
            mBinding.tvVerificationCodeError.setText(error);
        }
    }

    public final void updateSaveButtonState() {
        // TextUtils.isEmpty counts both null and zero-length text as empty, so the button is
        // enabled only when each field has at least one character.
        boolean saveEnable = !TextUtils.isEmpty(mBinding.etInputName.getText())
                && !TextUtils.isEmpty(mBinding.etInputVerificationCode.getText());
        mBinding.btSave.setEnabled(saveEnable);
    }

    private void onRandomCodeClick(View v) {
        requestRandomCode();
    }

    private void onSaveClick(View v) {
        String teamName = mBinding.etInputName.getText().toString();
        String verificationCode = mBinding.etInputVerificationCode.getText().toString();
        boolean isTop = mBinding.sbTop.isChecked();
        // Checks run in order and stop at the first failure: empty name, then empty code, then a
        // code shorter than four characters. For example, "abc" (length 3) shows the length tip
        // and sends nothing.
        if (TextUtils.isEmpty(teamName)) {
            ToastUtils.showShort(R.string.team_name_empty_tip);
            return;
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showShort(R.string.team_verification_code_empty_tip);
            return;
        } else if (verificationCode.length() < 4) {
            ToastUtils.showShort(R.string.team_verification_code_length_tip);
            return;
        }
        createTeam(teamName, verificationCode, isTop);

    }
}
