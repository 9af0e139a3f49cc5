package com.lanralor.imsdk.contact.activity;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.R;
import com.lanralor.imsdk.db.greendao.GroupEntity;

import com.lanralor.common.ImClient;

/**
 * Picks members of the group ("mChatId", reached by class name) whose role is below the user's
 * ("mGroupRole") and takes them out of it.
 */
public class ContactRemoveActivity extends SimplePageActivity {

    @Override
    public void initView() {
        setTitle(getString(R.string.group_remove));
        String chatId = getIntent().getStringExtra("mChatId");
        int role = getIntent().getIntExtra("mGroupRole", 0);
        setAction(R.string.sure, v -> ImClient.getInstance().removeFromGroup(chatId, checkedTags(), this::finish));
        ImClient.getInstance().getGroupInfo(chatId, group -> {
            for (GroupEntity.Member member : group.getGroupMemberList()) {
                if (member.getRole() < role) {
                    addCheck(member.getNickname(), member.getUid(), false);
                }
            }
        });
    }
}
