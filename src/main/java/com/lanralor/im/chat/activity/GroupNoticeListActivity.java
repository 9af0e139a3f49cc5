/*
 * Lists a group's notices, fetched with ImClient.getGroupInfo, and rebuilds the whole list each
 * time the "updateGroupNotice" event fires, which the publishing screen posts. Each row opens the
 * detail screen, and a role other than zero adds a publish action.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.chat.R;
import com.lanralor.imsdk.db.greendao.GroupEntity;

import com.lanralor.common.EventBusManager;
import com.lanralor.common.GroupNoticeFormatter;
import com.lanralor.common.ImClient;

/**
 * A group's notices, the current one first; a tap opens one. The owner and admins publish new ones.
 */
public class GroupNoticeListActivity extends SimplePageActivity {
    /**
     * Set in initView before the first load; load and the row handlers read it.
     */
    private String chatId;

    public static void start(Activity from, String chatId, int role) {
        from.startActivity(new Intent(from, GroupNoticeListActivity.class).putExtra("chatId", chatId).putExtra("groupRole", role));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_notice));
        chatId = getIntent().getStringExtra("chatId");
        int role = getIntent().getIntExtra("groupRole", 0);
        if (role != 0) {
            setAction(R.string.group_notice_publish, v -> GroupNoticeActivity.start(this, chatId, role, null, null));
        }
        // Empty-state text; load shows it only while the notice list is empty.
        mBinding.tvText.setText(R.string.group_notice_null);
        load();
        // Each post of the event reloads the list, so a notice published or edited on another
        // screen appears here.
        EventBusManager.getInstance().with("updateGroupNotice").observe(this, changed -> load());
    }

    private void load() {
        ImClient.getInstance().getGroupInfo(chatId, group -> {
            // Rows are cleared first so that repeated loads do not stack duplicates.
            mBinding.llItems.removeAllViews();
            mBinding.tvText.setVisibility(group.getNoticeList().isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
            for (GroupEntity.GroupNoticeDTO notice : group.getNoticeList()) {
                // The detail screen gets the role from the freshly loaded group info, not the role
                // this screen was started with.
                addRow(GroupNoticeFormatter.format(notice), v -> GroupNoticeDetailActivity.start(this, chatId,
                        group.getUserGroupRole(), notice));
            }
        });
    }
}
