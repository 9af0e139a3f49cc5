/*
 * Edits the user's nickname in one group: the field starts with the passed nickname, and Save
 * sends the trimmed text through ImClient, closing with RESULT_OK once the call succeeds.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.chat.R;

import com.lanralor.common.ImClient;

/**
 * The user's nickname in a group; saving it answers request 102 with RESULT_OK.
 */
public class GroupNickActivity extends SimplePageActivity {

    public static void start(Activity from, String chatId, String nickname, boolean fromChat) {
        from.startActivityForResult(new Intent(from, GroupNickActivity.class).putExtra("chatId", chatId)
                .putExtra("nickname", nickname), 102);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_my_nickname));
        visible(mBinding.etInput);
        mBinding.etInput.setText(getIntent().getStringExtra("nickname"));
        // The trimmed text is sent without an emptiness check, so clearing the field sends an
        // empty nickname.
        setAction(R.string.mine_save, v -> ImClient.getInstance().setGroupNickname(getIntent().getStringExtra("chatId"),
                mBinding.etInput.getText().toString().trim(), () -> {
                    setResult(RESULT_OK);
                    finish();
                }));
    }
}
