/*
 * Takes one notice as a Gson JSON string, decodes it back into a GroupNoticeDTO and shows it
 * through GroupNoticeFormatter. A role other than zero adds an edit action that passes the same
 * JSON and the notice id to GroupNoticeActivity.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.chat.R;
import com.lanralor.imsdk.db.greendao.GroupEntity;

import com.lanralor.common.GroupNoticeFormatter;
import com.blankj.utilcode.util.GsonUtils;

/**
 * One group notice, in the reader's language; the owner and admins can edit it.
 */
public class GroupNoticeDetailActivity extends SimplePageActivity {

    public static void start(Activity from, String chatId, int role, GroupEntity.GroupNoticeDTO notice) {
        // The notice is passed as JSON text, so its class needs no Parcelable support; initView
        // decodes it with the same Gson instance.
        from.startActivity(new Intent(from, GroupNoticeDetailActivity.class).putExtra("chatId", chatId)
                .putExtra("groupRole", role).putExtra("groupNotice", GsonUtils.getGson().toJson(notice)));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_notice));
        String json = getIntent().getStringExtra("groupNotice");
        GroupEntity.GroupNoticeDTO notice = GsonUtils.getGson().fromJson(json, GroupEntity.GroupNoticeDTO.class);
        visible(mBinding.tvText);
        mBinding.tvText.setText(GroupNoticeFormatter.format(notice));
        int role = getIntent().getIntExtra("groupRole", 0);
        // Role 0, which is also the default when the extra is missing, shows no edit action; any
        // other value turns it on.
        if (role != 0) {
            // The raw JSON is passed on as the notice being edited, not the decoded object.
            setAction(R.string.group_notice_edit, v -> GroupNoticeActivity.start(this,
                    getIntent().getStringExtra("chatId"), role, json, notice.getNoticeId()));
        }
    }
}
