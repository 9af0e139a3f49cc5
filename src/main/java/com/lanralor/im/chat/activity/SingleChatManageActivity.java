/*
 * Shows the chat's name and avatar from the intent and, after a confirm popup, deletes the chat's
 * messages through ImClient. The caller launches the intent from buildIntent itself and reads the
 * result when the screen closes.
 */
package com.lanralor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.databinding.ActivitySingleChatManageBinding;

import com.lanralor.common.ImClient;
import com.lanralor.common.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;

/**
 * A one-to-one chat's settings: its name and avatar, and clearing its history, after which the
 * screen answers RESULT_OK ("isClearHistory") so the chat reloads.
 */
public class SingleChatManageActivity extends BaseActivity<ActivitySingleChatManageBinding> {

    public static Intent buildIntent(Context context, String chatId, String chatName, String chatAvatar,
                                     boolean isTop, boolean isFileHelper) {
        // Returns an intent instead of starting the screen, so the caller chooses how to launch it
        // and which request code to use.
        return new Intent(context, SingleChatManageActivity.class).putExtra("chatId", chatId)
                .putExtra("chatName", chatName).putExtra("chatAvatar", chatAvatar);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_manage));
        mBinding.tvName.setText(getIntent().getStringExtra("chatName"));
        ImageLoader.getInstance().loadImage(this, getIntent().getStringExtra("chatAvatar"), mBinding.ivAvatar);
    }

    @Override
    public void onEvent() {
        click(mBinding.tvClear, v -> {
            CustomPopup popup = new CustomPopup(this, getString(R.string.chat_clear_history), getString(R.string.chat_clear_history_tips));
            popup.setOnConfirmClickListener(() -> {
                // With Long.MAX_VALUE as the cutoff, every message falls before it, so the whole
                // history is deleted.
                ImClient.getInstance().deleteMessagesBefore(getIntent().getStringExtra("chatId"), Long.MAX_VALUE);
                // The result is set but the screen stays open; the caller gets it once the user
                // leaves.
                setResult(RESULT_OK, new Intent().putExtra("isClearHistory", true));
                ToastUtils.showShort(R.string.chat_clear_history_done);
            });
            popup.show();
        });
    }
}
