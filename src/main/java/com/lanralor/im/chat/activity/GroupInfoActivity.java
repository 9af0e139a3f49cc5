package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.chat.R;

import unnamed.ImageLoader;

/**
 * A group's avatar, name and id.
 */
public class GroupInfoActivity extends SimplePageActivity {

    public static void start(Activity from, String chatId, String name, String avatar) {
        from.startActivity(new Intent(from, GroupInfoActivity.class).putExtra("chatId", chatId)
                .putExtra("groupName", name).putExtra("avatar", avatar));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_info));
        visible(mBinding.ivImage);
        ImageLoader.getInstance().load(getIntent().getStringExtra("avatar")).circleCrop(true)
                .placeholder(R.mipmap.default_avatar).into(mBinding.ivImage);
        visible(mBinding.tvText);
        mBinding.tvText.setText(getIntent().getStringExtra("groupName"));
        addRow(getString(R.string.group_id, getIntent().getStringExtra("chatId")), null);
    }
}
