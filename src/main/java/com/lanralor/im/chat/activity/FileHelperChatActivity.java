/*
 * Runs the shared chat screen for the file-helper conversation, a one-to-one chat with calls,
 * online status, IP and scheduled deletion hidden. Entry goes through startChat or
 * startChatAtPosition, and initView sets the single-chat flags before the base setup. The screen
 * closes itself when a showFileHelper event arrives while the feature flag is off. It reloads its
 * messages after the manage screen returns OK, and takes a new avatar and name from the
 * contact-detail result.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.lanralor.im.chat.databinding.ActivityChatBinding;
import com.lanralor.im.chat.pop.MessageDeleteConfirmPopup;
import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.AppFeatureFlags;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.EventBusManager;
import com.lanralor.common.MsgContentUtil;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.RouterHelper;

public class FileHelperChatActivity extends ChatActivity<ActivityChatBinding> {
    /**
     * After the manage screen returns RESULT_OK the message list is reloaded through
     * loadMessagesFrom(true, null); other results change nothing.
     */
    public ActivityResultLauncher<Intent> manageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onManageResult
    );

    /**
     * The event payload is ignored; only the current flag value decides whether closeChatAndOthers
     * runs.
     */
    private void onFileHelperShown(Object o) {
        if (!AppFeatureFlags.enableFileHelper) {
            closeChatAndOthers();
        }
    }

    /**
     * On RESULT_OK with data, the returned avatar and nickOrRemark replace the chat's avatar and
     * name in the fields, the adapter and the header, followed by a full list refresh; a null
     * intent is ignored.
     */
    public ActivityResultLauncher<Intent> contactDetailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult o) {
                    if (o.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = o.getData();
                        if (intent != null) {
                            chatAvatar = intent.getStringExtra("avatar");
                            chatAdapter.setChatAvatar(chatAvatar);
                            chatName = intent.getStringExtra("nickOrRemark");
                            chatAdapter.setChatName(chatName);
                            nicknameTv.setText(chatName);
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

    /**
     * deleteOther from the popup is not used; both paths pass true.
     */
    private void handleDeleteConfirm(boolean multi, List<MsgBean> selectedList, MsgBean msg, boolean deleteOther) {
        if (multi) {
            deleteMessages(selectedList, true);
        } else {
            deleteMessage(msg, true);
        }
    }

    public static void startChat(Context context, String chatId, String chatName, String chatAvatar) {
        // An empty chatId makes this a no-op, so no screen opens.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent i = new Intent(context, FileHelperChatActivity.class);
        i.putExtra("chatId", chatId);
        i.putExtra("chatName", chatName);
        i.putExtra("chatAvatar", chatAvatar);
        context.startActivity(i);
    }

    /**
     * Adds the target message fp and time on top of the plain chat extras, for entry scrolled to
     * one message.
     */
    public static void startChatAtPosition(Context context, String chatId, String chatName, String chatAvatar, String msgFp, long msgTime) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent i = new Intent(context, FileHelperChatActivity.class);
        i.putExtra("chatId", chatId);
        i.putExtra("chatName", chatName);
        i.putExtra("chatAvatar", chatAvatar);
        i.putExtra("isComeInWithPosition", true);
        i.putExtra("positionMsgFp", msgFp);
        i.putExtra("positionMsgTime", msgTime);
        context.startActivity(i);
    }

    @Override
    public void onMessagesReady(boolean first) {
        // Only the first load scrolls; later loads do nothing here even with positionComeIn still
        // set.
        if (positionComeIn) {
            if (first) {
                scrollToMessage(positionMsgFp, positionMsgTime, 3);
            }
        }
    }

    private void onManageResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadMessagesFrom(true, null);
        }
    }

    @Override
    public boolean canSend() {
        return true;
    }

    @Override
    public boolean canShowRecall(MsgBean msg, boolean sendSuccess) {
        // Recall is offered only for the user's own messages that were sent successfully and still
        // fall inside the window checked by isWithinRecallWindow.
        return sendSuccess && msg.isMeSend() && isWithinRecallWindow(msg, null);
    }

    @Override
    public boolean handleCustomMessage(MsgBean message, final String from) {
        return false;
    }

    @Override
    public void onAvatarClick(MsgBean msg) {
        // Only the user's own avatar reacts: it opens their contact detail through
        // contactDetailLauncher, and that screen's result then updates this chat's avatar and
        // name.
        if (msg.isMeSend()) {
            String myUid = AppConfigManager.getInstance().getUserInfo().getUserUid();
            Intent intent = RouterHelper.buildIntent("com.lanralor.imsdk.contact.activity.ContactDetailActivity");
            intent.putExtra("userId", myUid);
            contactDetailLauncher.launch(intent);
        }
    }

    @Override
    public void onAvatarLongClick(View view, MsgBean msg) {

    }

    @Override
    public void onCardClick(MsgBean msg) {
        Intent intent = RouterHelper.buildIntent("com.lanralor.imsdk.contact.activity.ContactDetailActivity");
        // The second element of the card info is used as the user id to open.
        intent.putExtra("userId", MsgContentUtil.getCardInfo(msg, true).second);
        startActivity(intent);
    }

    @Override
    public void onHeaderRightClickAction() {
        manageLauncher.launch(SingleChatManageActivity.buildIntent(this, chatId, chatName, chatAvatar, false, true));
    }

    @Override
    public void initView() {
        // Set before super.initView() so the flags are already in place while the base view setup
        // runs.
        isGroup = false;
        linkAreaEnabled = false;
        super.initView();
        nicknameTv.setText(chatName);
        onlineStatusTv.setVisibility(View.GONE);
        ipTv.setVisibility(View.GONE);
        scheduleDeleteView.setVisibility(View.GONE);

        chatAdapter.setSingleChat(true);

        mBinding.chatBottomBar.getVideoCallMenuWidget().setVisibility(View.GONE);
        mBinding.chatBottomBar.getVoiceCallMenuWidget().setVisibility(View.GONE);

        // Tied to this activity; onFileHelperShown closes the chat if the file helper has been
        // turned off.
        EventBusManager.getInstance().with("showFileHelper").observe(this, this::onFileHelperShown);
    }

    @Override
    public int getGroupMemberRole() {
        // Fixed at 0, in line with isGroup being false for this screen.
        return 0;
    }


    @Override
    public void openContactsSelect(ArrayList<String> fpList, boolean isMergeMsg) {
        // Sends the selected message fps, the merge choice and the isFileHelper flag to
        // ContactsSelectActivity through contactsLauncher.
        Intent i = new Intent(this, ContactsSelectActivity.class);
        i.putExtra("action", 275);
        i.putExtra("chatId", chatId);
        i.putExtra("msgFpList", fpList);
        i.putExtra("isGroupMsg", isGroup);
        i.putExtra("isMergeMsg", isMergeMsg);
        i.putExtra("isFileHelper", true);
        contactsLauncher.launch(i);
    }

    /**
     * Left empty; the voice and video call menu entries are hidden in initView.
     */
    @Override
    public void startCall(boolean isVideo) {
    }

    @Override
    public void onCustomMessageClick(MsgBean msg) {
    }

    @Override
    public void onBottomMenuAction() {
    }

    @Override
    public void showDeleteConfirm(boolean multi, final MsgBean msg, final List<MsgBean> selectedList) {
        MessageDeleteConfirmPopup popup = new MessageDeleteConfirmPopup(this, multi);
        new PopupBuilder.Builder(this)
                .setDismissOnTouchOutside(false)
                .setContent(popup)
                .show();
        // The confirm listener is attached after show(); confirming deletes either the selected
        // list or the single message.
        popup.setOnConfirmClickListener(deleteOther -> handleDeleteConfirm(multi, selectedList, msg, deleteOther));
    }
}
