/*
 * Lists the friends who are not yet members of a chat's group as checkable rows and, on the
 * confirm action, invites the checked ones. The group's members are fetched first, and the friend
 * list is requested only inside that callback, because the filter needs the member set.
 */
package com.lanralor.imsdk.contact.activity;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.FriendListApi;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.im.R;
import com.lanralor.imsdk.db.greendao.GroupEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.RequestTag;

/**
 * Picks friends who are not in the group ("mChatId", reached by class name) and adds them to it.
 */
public class ContactInviteNewActivity extends SimplePageActivity {

    @Override
    public void initView() {
        setTitle(getString(R.string.group_invite));
        String chatId = getIntent().getStringExtra("mChatId");
        // checkedTags() runs when the action is tapped, so it sends whichever rows are checked at
        // that moment.
        setAction(R.string.sure, v -> ImClient.getInstance().inviteToGroup(chatId, checkedTags(), this::finish));
        ImClient.getInstance().getGroupInfo(chatId, group -> {
            Set<String> members = new HashSet<>();
            for (GroupEntity.Member member : group.getGroupMemberList()) {
                members.add(member.getUid());
            }
            HttpExecutor.request(this, new FriendListApi(), new HttpCallback<HttpData<List<UserInfoApi.UserInfo>>>(new RequestTag<>()) {
                @Override
                public void onSucceed(HttpData<List<UserInfoApi.UserInfo>> result) {
                    for (UserInfoApi.UserInfo friend : result.getData()) {
                        // For example, members {a, b} and friends a and c leave only c as a row.
                        if (!members.contains(friend.getUserUid())) {
                            addCheck(friend.getNickname(), friend.getUserUid(), false);
                        }
                    }
                }
            });
        });
    }
}
