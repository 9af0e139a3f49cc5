package com.lanralor.imsdk.contact.activity;

import android.content.Intent;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.R;
import com.lanralor.imsdk.db.greendao.GroupEntity;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.ImClient;
import com.lanralor.common.RouterHelper;

/**
 * A group's members, reached by class name ("mChatId"); a tap opens the member's page unless
 * "isHideContactDetail". Picking the new owner ("operateType" 1), a tap hands the group to that
 * member and leaves it, back to the start.
 */
public class GroupContactActivity extends SimplePageActivity {

    @Override
    public void initView() {
        String chatId = getIntent().getStringExtra("mChatId");
        boolean pickOwner = getIntent().getIntExtra("operateType", 0) == 1;
        setTitle(getString(pickOwner ? R.string.group_pick_new_owner : R.string.group_members));
        String me = AppConfigManager.getInstance().getLoginModel().getUserUID();
        ImClient.getInstance().getGroupInfo(chatId, group -> {
            for (GroupEntity.Member member : group.getGroupMemberList()) {
                if (pickOwner && !member.getUid().equals(me)) {
                    addRow(member.getNickname(), v -> ImClient.getInstance().quitGroup(chatId, member.getUid(), () -> {
                        ImClient.getInstance().deleteConversation(chatId);
                        startActivity(RouterHelper.buildIntent("com.lanralor.im.MainActivity"));
                    }));
                } else if (!pickOwner) {
                    addRow(member.getNickname(), getIntent().getBooleanExtra("isHideContactDetail", false) ? null
                            : v -> startActivity(new Intent(this, ContactDetailActivity.class).putExtra("userId", member.getUid())));
                }
            }
        });
    }
}
