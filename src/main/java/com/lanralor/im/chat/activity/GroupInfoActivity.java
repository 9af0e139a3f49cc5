/*
 * Fills the shared page with the group's avatar, current name and id from the intent, and saves an
 * edited name through ImClient. Only a trimmed name that is not blank is sent; on success the
 * screen sets RESULT_OK and closes.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.chat.R;

import com.lanralor.common.ImClient;
import com.lanralor.common.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;

/**
 * A group's avatar, name and id; its owner and admins rename it here, which answers request 102
 * with RESULT_OK.
 */
public class GroupInfoActivity extends SimplePageActivity {

    public static void start(Activity from, String chatId, String name, String avatar) {
        from.startActivityForResult(new Intent(from, GroupInfoActivity.class).putExtra("chatId", chatId)
                .putExtra("groupName", name).putExtra("avatar", avatar), 102);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_info));
        visible(mBinding.ivImage);
        ImageLoader.getInstance().load(getIntent().getStringExtra("avatar")).circleCrop(true)
                .placeholder(R.mipmap.default_avatar).into(mBinding.ivImage);
        visible(mBinding.etInput);
        mBinding.etInput.setText(getIntent().getStringExtra("groupName"));
        // The id row has no click handler and is for display only.
        addRow(getString(R.string.group_id, getIntent().getStringExtra("chatId")), null);
        setAction(R.string.mine_save, v -> {
            // The text is trimmed first, so a name made only of spaces counts as empty and is
            // refused with a toast.
            String name = mBinding.etInput.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtils.showShort(R.string.group_name_empty);
                return;
            }
            // The result and finish happen only in the success callback, so a failed rename leaves
            // the screen open with the typed text.
            ImClient.getInstance().renameGroup(getIntent().getStringExtra("chatId"), name, () -> {
                setResult(RESULT_OK);
                finish();
            });
        });
    }
}
