/*
 * Shows and edits the settings of one group chat. initView reads the chat id, name and avatar from
 * the launch intent and shows them at once. loadGroupInfo then fetches the group and a robot
 * count, and bindGroupInfo copies the loaded group into the views and decides what manager roles
 * see. The loaded group lives in groupEntity, which most click handlers read with fallbacks for
 * null, and which a group-update listener may replace without rebinding. The two switches send
 * requests through their listeners, so each programmatic change to them is made with the listener
 * detached.
 */
package com.lanralor.im.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.activity.QrCodeActivity;
import com.lanralor.base.activity.complain.ComplainActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.model.BootInfo;
import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.base.view.custom.CustomRightBluePopup;
import com.lanralor.base.view.custom.button.SwitchButton;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.GroupSettingMemberAdapter;
import com.lanralor.im.chat.api.RobotCountApi;
import com.lanralor.im.chat.databinding.ActivityGroupChatSettingBinding;
import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.db.greendao.GroupEntity;

import java.util.ArrayList;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.ChatListHelper;
import com.lanralor.common.ConversationManager;
import com.lanralor.common.ErrorMessageHelper;
import com.lanralor.common.EventBusManager;
import com.lanralor.common.GroupInfoCallback;
import com.lanralor.common.GroupNoticeFormatter;
import com.lanralor.common.GroupUpdateListener;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.ImageLoader;
import com.lanralor.common.OperationCallback;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.RequestTag;
import com.lanralor.common.RouterHelper;
import com.blankj.utilcode.util.ToastUtils;

public class GroupChatSettingActivity extends BaseActivity<ActivityGroupChatSettingBinding> {

    /**
     * Null until a group load succeeds. After a failed load it keeps its previous value, so every
     * reader checks it for null.
     */
    public GroupEntity groupEntity;
    public String avatar;
    public String chatId;
    public String groupName;
    public GroupSettingMemberAdapter memberAdapter;
    /**
     * Set by ClearHistoryCallback to the last clear result and returned by finish under the
     * isClearHistory extra.
     */
    public boolean clearHistoryFlag;//是否执行了删除聊天记录

    /**
     * The extra keys must match the ones read in initView; the chat name is stored under
     * groupName.
     */
    public static Intent createIntent(Context context, String chatId, String chatName, String avatar) {
        Intent intent = new Intent(context, GroupChatSettingActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("groupName", chatName);
        intent.putExtra("avatar", avatar);
        return intent;
    }

    /**
     * Wires each clickable row to its handler. The two switch listeners attached here are later
     * detached and reattached around each bind.
     */
    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.chatGroupNoticeLayout.chatGroupNoticeLayout, this::openGroupNotice);
        click(mBinding.groupInfoLayout.groupNameLayout, this::openGroupInfo);
        click(mBinding.groupInfoQrCodeLayout, this::openQrCode);
        click(mBinding.groupInfoLayout.groupMemberLayout, this::openGroupMembers);
        click(mBinding.groupSettingSearchHistory, this::openSearchHistory);
        click(mBinding.groupChatManagerNickLayout, this::openNickEdit);
        click(mBinding.groupChatManagerLayout, this::openChatManage);
        click(mBinding.groupDeleteHistoryTv, this::showDeleteHistoryPopup);
        click(mBinding.groupComplaintTv, this::openComplaint);
        click(mBinding.groupQuitTv, this::onQuitClick);
        click(mBinding.groupRobotLayout, this::openRobotList);
        attachUpSwitchListener();
        attachNoPromptListener();
    }

    /**
     * Every exit, including the back arrow, reports RESULT_OK together with whether the last
     * history clear succeeded.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isClearHistory", clearHistoryFlag);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only these two request codes reload the group; results for any other code are
            // ignored.
            if (requestCode == 102 || requestCode == 107) {
                loadGroupInfo();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
        String chatId = intent.getStringExtra("chatId");
        // Refreshes only when the extra asks for it and names this same chat. TextUtils.equals
        // treats two nulls as equal.
        if (isNeedRefresh && TextUtils.equals(chatId, this.chatId)) {
            loadGroupInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImClient.getInstance().removeGroupUpdateListener();
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_chat_manage_setting_title));
        // The intent values are shown first so the header is filled before the network load
        // returns; bindGroupInfo later overwrites them with loaded data.
        chatId = getIntent().getStringExtra("chatId");
        groupName = getIntent().getStringExtra("groupName");
        avatar = getIntent().getStringExtra("avatar");
        mBinding.groupInfoLayout.groupSettingNameTv.setText(groupName);
        ImageLoader.getInstance().load(avatar).circleCrop(true).placeholder(R.mipmap.default_avatar).into(mBinding.groupInfoLayout.groupSettingAvatar);
        // Horizontal scrolling is turned off, so the user cannot scroll the member row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mBinding.groupInfoLayout.chatGroupInfoRv.setLayoutManager(linearLayoutManager);
        // The button is hidden only when the config value is exactly "false"; null or any other
        // value shows it.
        mBinding.groupDeleteHistoryTv.setVisibility("false".equals(AppConfigManager.getInstance().getShowDeleteHistory()) ? View.GONE : View.VISIBLE);

        // Both observers are bound to this activity's lifecycle. A notice update reloads the whole
        // group and ignores the posted Boolean.
        EventBusManager.getInstance().getChannel("updateChatUpFile").observe(this, this::updateDeleteHistoryVisibility);
        EventBusManager.getInstance().getTypedChannel("updateGroupNotice", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                loadGroupInfo();
            }
        });
        loadGroupInfo();

        // Only stores the pushed group. The views refresh on the next bindGroupInfo call, not
        // here.
        ImClient.getInstance().setGroupUpdateListener(new GroupUpdateListener() {
            @Override
            public void onGroupUpdated(GroupEntity group) {
                GroupChatSettingActivity.this.groupEntity = group;
            }
        });
    }

    /**
     * 进入群聊设置页面查看聊天记录
     */
    private void openSearchHistory(View view) {
        // The last argument is true when no group is loaded yet or when the group closes member
        // search.
        ChatHistoryActivity.start(this, chatId, avatar, true, false, groupEntity == null || groupEntity.getCloseSearchUser());
    }

    /**
     * Starts two independent requests: one for the group info, whose success variants all end in
     * onGroupResult, and one for the robot count label. They can finish in either order and update
     * different views.
     */
    public final void loadGroupInfo() {
        ImClient.getInstance().getGroupInfo(chatId, new GroupInfoCallback() {
            @Override
            public void onGroupLoaded(GroupEntity group) {
                onGroupResult(group);
            }

            @Override
            public void onGroupLoadedWithType(GroupEntity group, int errorType) {
                onGroupResult(group);
            }

            @Override
            public void onGroupResult(GroupEntity group) {
                groupEntity = group;
                bindGroupInfo();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Binds with whatever groupEntity already holds. That is the previous group after
                // a refresh, or null on the first load, which turns the manager controls off.
                bindGroupInfo();
                ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(errorCode, errorMsg));
            }
        });
        HttpExecutor.request(this, new RobotCountApi().setGroupId(chatId), new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void onSucceed(HttpData<String> result) {
                // A null or empty count leaves the label unchanged. A failed request is ignored
                // the same way.
                if (!TextUtils.isEmpty(result.getData())) {
                    mBinding.robotNumTv.setText(getString(R.string.group_robot_num_template, result.getData()));
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 设置群聊基本信息
     */
    public final void bindGroupInfo() {
        // Every view below depends on a loaded group; without one, only the manager controls are
        // switched off.
        if (groupEntity != null) {
            mBinding.groupInfoLayout.chatGroupCount.setText(getResources().getString(R.string.group_count, "" + groupEntity.getMemberCount()));
            // The listeners are removed before setChecked, so restoring the stored state does not
            // send a top or no-prompt request back to the server.
            clearNoPromptListener();
            clearUpSwitchListener();
            mBinding.groupSettingUpSwitch.setChecked(groupEntity.getMsgTop());
            mBinding.groupChatManagerNoPromt.setChecked(groupEntity.getMsgNoPromt());
            // The listeners return 500 ms later. A toggle made within that window changes the
            // switch but sends no request. Each bind posts its own reattach.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachNoPromptListener();
                    attachUpSwitchListener();
                }
            }, 500);
            mBinding.groupInfoLayout.groupSettingNameTv.setText(groupEntity.getGroupName());
            mBinding.groupNickName.setText(groupEntity.getNicknameInGroup());
            ImageLoader.getInstance().load(groupEntity.getGroupAvatar()).circleCrop(true).placeholder(R.mipmap.default_avatar).into(mBinding.groupInfoLayout.groupSettingAvatar);
            if (groupEntity.getGroupNotice() == null || TextUtils.isEmpty(groupEntity.getGroupNotice().getContent())) {
                mBinding.chatGroupNoticeLayout.groupNotice.setText(getString(R.string.group_notice_null));
            } else {
                mBinding.chatGroupNoticeLayout.groupNotice.setText(GroupNoticeFormatter.format(groupEntity.getGroupNotice()));
            }
            // Roles 1 and 2 count as managers: they get the arrow, can open group info from the
            // name row, and see the chat management row.
            mBinding.groupInfoLayout.chatManageRightArrow.setVisibility((groupEntity.getUserGroupRole() == 1 || groupEntity.getUserGroupRole() == 2) ? View.VISIBLE : View.GONE);
            mBinding.groupInfoLayout.groupNameLayout.setEnabled(groupEntity.getUserGroupRole() == 1 || groupEntity.getUserGroupRole() == 2);
            mBinding.groupChatManagerLayout.setVisibility((groupEntity.getUserGroupRole() == 1 || groupEntity.getUserGroupRole() == 2) ? View.VISIBLE : View.GONE);
            // Passed to the adapter so it can tell whether the user has a manager role.
            boolean isManager = groupEntity.getUserGroupRole() == 1 || groupEntity.getUserGroupRole() == 2;
            // A null member list becomes an empty adapter. The adapter is rebuilt on every bind,
            // so its listener is set again below.
            if (groupEntity.getGroupMemberList() == null) {
                memberAdapter = new GroupSettingMemberAdapter(new ArrayList<>(), isManager);
            } else {
                memberAdapter = new GroupSettingMemberAdapter(groupEntity.getGroupMemberList(), isManager);
            }
            mBinding.groupInfoLayout.chatGroupInfoRv.setAdapter(memberAdapter);

            BootInfo bootInfo = AppConfigManager.getInstance().getBootInfo();
            // The member count is visible unless the config says only admins may see it. A missing
            // boot info or config also hides it.
            boolean isVisibleMember = !(bootInfo == null || bootInfo.getConfigInfo() == null || bootInfo.getConfigInfo().getOnlyAllowAdminViewGroupPersonCount() == 1);
            // Example: with the bracket setting "true" and 35 members, everyone sees "(35)".
            // Otherwise the group_count text is shown only to users who may see the count or hold
            // role 1 or 2, and the label stays blank for everyone else. This overwrites the text
            // set above.
            String count = "true".equals(AppConfigManager.getInstance().getShowBracketMemberCount()) ? "(" + groupEntity.getMemberCount() + ")" : "";
            if (count.isEmpty()) {
                if (isVisibleMember || groupEntity.getUserGroupRole() == 2 || groupEntity.getUserGroupRole() == 1) {
                    count = getResources().getString(R.string.group_count, "" + groupEntity.getMemberCount());
                }
            }
            mBinding.groupInfoLayout.chatGroupCount.setText(count);
            memberAdapter.setOnMemberActionListener(new GroupSettingMemberAdapter.OnMemberActionListener() {
                @Override
                public void onAddMember() {
                    // Approval is requested only when the group needs verification and the user
                    // holds neither role 1 nor role 2.
                    boolean verify = groupEntity != null && groupEntity.isNeedVerify() && groupEntity.getUserGroupRole() != 2 && groupEntity.getUserGroupRole() != 1;
                    Intent intent = RouterHelper.buildIntent("com.lanralor.imsdk.contact.activity.ContactInviteNewActivity");
                    intent.putExtra("mChatId", chatId);
                    intent.putExtra("needVerify", verify);
                    intent.putExtra("isGroupAdd", true);
                    intent.putExtra("isGroupChat", true);
                    startActivity(intent);
                }

                @Override
                public void onRemoveMember() {
                    Intent intent = RouterHelper.buildIntent("com.lanralor.imsdk.contact.activity.ContactRemoveActivity");
                    intent.putExtra("mChatId", chatId);
                    intent.putExtra("isGroupChat", true);
                    // The role falls back to 0 when groupEntity is null at tap time.
                    intent.putExtra("mGroupRole", groupEntity == null ? 0 : groupEntity.getUserGroupRole());
                    startActivity(intent);
                }
            });
            // The QR row and its divider line are shown or hidden together.
            if (groupEntity.isShowQrCode()) {
                visible(mBinding.groupInfoQrCodeLayout);
                visible(mBinding.viewLine);
            } else {
                gone(mBinding.groupInfoQrCodeLayout);
                gone(mBinding.viewLine);
            }
        } else {
            // Same manager controls as in the loaded branch, forced off.
            mBinding.groupInfoLayout.groupNameLayout.setEnabled(false);
            mBinding.groupChatManagerLayout.setVisibility(View.GONE);
            mBinding.groupInfoLayout.chatManageRightArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 群机器人列表
     */
    private void openRobotList(View view) {
        GroupRobotListActivity.start(this, chatId);
    }

    /**
     * 二维码
     */
    private void openQrCode(View view) {
        // Uses the name and avatar from the launch intent, not the ones from the loaded group.
        QrCodeActivity.start(this, chatId, groupName, avatar);
    }

    /**
     * 设置备注昵称
     */
    private void openNickEdit(View view) {
        GroupNickActivity.start(this, chatId, groupEntity != null ? groupEntity.getNicknameInGroup() : "", false);
    }

    /**
     * 群公告
     */
    private void openGroupNotice(View view) {
        GroupNoticeListActivity.start(this, chatId, groupEntity == null ? 0 : groupEntity.getUserGroupRole());
    }

    /**
     * 查看群资料
     */
    private void openGroupInfo(View view) {
        String chatIcon = avatar;
        String chatName = groupName;
        // Once a group is loaded, its values take precedence over the intent extras.
        if (groupEntity != null) {
            chatIcon = groupEntity.getGroupAvatar();
            chatName = groupEntity.getGroupName();
        }
        GroupInfoActivity.start(this, chatId, chatName, chatIcon);
    }

    /**
     * Applies the same rule as initView each time the updateChatUpFile channel fires; the event
     * value is ignored.
     */
    private void updateDeleteHistoryVisibility(Object obj) {
        mBinding.groupDeleteHistoryTv.setVisibility("false".equals(AppConfigManager.getInstance().getShowDeleteHistory()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 聊天管理
     */
    private void openChatManage(View view) {
        // With no loaded group, the role is 0 and every flag is false.
        GroupChatManageActivity.start(this, chatId, groupEntity == null ? 0 : groupEntity.getUserGroupRole(),
                groupEntity != null && groupEntity.getMsgNoPromt(),
                groupEntity != null && groupEntity.isPrivateChat(),
                groupEntity != null && groupEntity.isNeedVerify(),
                groupEntity != null && groupEntity.isNetCall(),
                groupEntity != null && groupEntity.isMessageInform(),
                groupEntity != null && groupEntity.getIsShowHistory(),
                groupEntity != null && groupEntity.isShowQrCode(),
                groupEntity != null && groupEntity.isActiveEnabled());
    }

    /**
     * 打开群成员列表
     */
    private void openGroupMembers(View view) {
        // Taps made before the group loads are ignored.
        if (groupEntity == null) {
            return;
        }
        // Opens the list if the config allows it, if the group is not a private chat, or if the
        // user holds any role other than 0. Otherwise the tap does nothing.
        if ("true".equals(AppConfigManager.getInstance().getAllowViewGroupMembers()) || !groupEntity.isPrivateChat() || groupEntity.getUserGroupRole() != 0) {
            Intent intent = RouterHelper.buildIntent("com.lanralor.imsdk.contact.activity.GroupContactActivity");
            intent.putExtra("mChatId", chatId);
            intent.putExtra("isHideContactDetail", false);
            intent.putExtra("isOpenActive", groupEntity.isActiveEnabled());
            startActivity(intent);
        }
    }

    /**
     * 打开群成员选择列表
     */
    private void openGroupMemberPicker() {
        // Reached only from the owner quit popup. It opens the member list with operateType 1
        // instead of plain viewing.
        Intent intent = RouterHelper.buildIntent("com.lanralor.imsdk.contact.activity.GroupContactActivity");
        intent.putExtra("mChatId", chatId);
        intent.putExtra("operateType", 1);
        startActivity(intent);
    }

    /**
     * 投诉聊天列表
     */
    private void openComplaint(View view) {
        ComplainActivity.start(this, chatId, "1");
    }

    /**
     * 退出群聊
     */
    private void onQuitClick(View view) {
        // Role 2 gets the owner popup, which leads to the member picker instead of quitting.
        // Everyone else, including users with no loaded group, gets the plain quit confirmation.
        if (groupEntity != null && groupEntity.getUserGroupRole() == 2) {
            showMasterQuitPopup();
        } else {
            showQuitChatPopup();
        }
    }

    private void quitGroup() {
        // LeaveGroupCallback handles both success and failure.
        ImClient.getInstance().quitGroup(chatId, new LeaveGroupCallback(this));
    }

    /**
     * 群主退出
     */
    public final void showMasterQuitPopup() {
        Resources resources = this.getResources();
        String confirmText = resources.getString(R.string.group_setting_quit_pop_message_master_confirm);
        String title = resources.getString(R.string.group_setting_quit_pop_message_master_title);
        String content = resources.getString(R.string.group_setting_quit_pop_message_master_content);
        CustomRightBluePopup customRightBluePopup = new CustomRightBluePopup(this, confirmText, title, content);
        // Outside taps do not dismiss the popup. The confirm listener is attached right after it
        // is shown.
        new PopupBuilder.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(customRightBluePopup)
                .show();
        customRightBluePopup.setOnConfirmClickListener(() -> {
            openGroupMemberPicker();
        });
    }

    /**
     * 成员退出确认弹框
     */
    public final void showQuitChatPopup() {
        Resources resources = this.getResources();
        String confirmText = resources.getString(R.string.group_manager_quit_chat);
        String title = resources.getString(R.string.group_setting_quit_pop_message_member);
        CustomPopup customPopup = new CustomPopup(this, confirmText, title);
        // Same non-dismissable popup setup as the owner version; confirming starts the quit
        // request.
        new PopupBuilder.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(customPopup)
                .show();
        customPopup.setOnConfirmClickListener(() -> {
            quitGroup();
        });
    }

    /**
     * 删除聊天记录
     */
    private void clearChatHistory() {
        // ClearHistoryCallback shows a toast with the outcome and records it in clearHistoryFlag.
        ImClient.getInstance().clearChatHistory(chatId, 1, new ClearHistoryCallback(this));
    }

    private void showDeleteHistoryPopup(View view) {
        Resources resources = this.getResources();
        String confirmText = resources.getString(R.string.chat_manage_delete_history);
        String title = resources.getString(R.string.chat_manage_delete_history_message);
        CustomPopup customPopup = new CustomPopup(this, confirmText, title);
        // Clearing starts only after the user confirms in this popup.
        new PopupBuilder.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(customPopup)
                .show();
        customPopup.setOnConfirmClickListener(() -> {
            clearChatHistory();
        });
    }

    public final void clearUpSwitchListener() {
        // Detaching the listener lets code set the switch without triggering updateMsgTop.
        mBinding.groupSettingUpSwitch.setOnCheckedChangeListener(null);

    }

    public final void attachUpSwitchListener() {
        // Each toggle by the user sends one request with the new checked state.
        mBinding.groupSettingUpSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updateMsgTop(isChecked);
            }
        });
    }

    public final void updateMsgTop(boolean upTop) {
        // The loading dialog stays up until one of the two callbacks hides it.
        showLoadingDialog("");
        ImClient.getInstance().setGroupTop(chatId, upTop, new OperationCallback() {
            @Override
            public void onSuccess() {
                hideDialog();
                // On success, the cached conversation, if one exists, gets its top flag refreshed
                // in the chat list. groupEntity is not updated here.
                ConversationEntity conversation = ConversationManager.getInstance().getConversation(chatId);
                if (conversation != null) {
                    ChatListHelper.updateChatListTopFlag(conversation);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideDialog();
                ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(errCode, errMsg));
                // The switch is flipped back with its listener off, so the revert does not send a
                // second request.
                clearUpSwitchListener();
                mBinding.groupSettingUpSwitch.setChecked(!upTop);
                attachUpSwitchListener();
            }
        });
    }

    public final void clearNoPromptListener() {
        mBinding.groupChatManagerNoPromt.setOnCheckedChangeListener(null);

    }

    public final void attachNoPromptListener() {
        mBinding.groupChatManagerNoPromt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                updateNoPrompt(isChecked);
            }
        });
    }

    public final void updateNoPrompt(boolean isNoPrompt) {
        // The loading dialog stays up until one of the callbacks hides it.
        showLoadingDialog("");
        ImClient.getInstance().setGroupNoPrompt(chatId, isNoPrompt, new OperationCallback() {
            @Override
            public void onSuccess() {
                // The loaded group keeps the new value, which chat management is opened with.
                if (groupEntity != null) {
                    groupEntity.setMsgNoPromt(isNoPrompt);
                }
                hideDialog();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideDialog();
                ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(errCode, errMsg));
                // Same revert as in updateMsgTop: the switch returns to its old state without
                // firing another request.
                clearNoPromptListener();
                mBinding.groupChatManagerNoPromt.setChecked(!isNoPrompt);
                attachNoPromptListener();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }
}
