/*
 * Gives the group chat settings screen typed references to its views. The notice block and the
 * group info block are grouped into the nested NoticeLayout and InfoLayout holders. inflate builds
 * the layout detached and optionally attaches it. The constructor then looks up each view once
 * from the root; the two holders search only inside their own block. No lookup is checked for
 * null, so a missing id shows up later as a null field.
 */
package com.lanralor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanralor.base.view.custom.button.SwitchButton;
import com.lanralor.im.chat.R;

/**
 * Typed references to the views of activity_group_chat_setting; its notice block and group info block
 * have their own.
 */
public final class ActivityGroupChatSettingBinding implements ViewBinding {
    private final View rootView;
    public final NoticeLayout chatGroupNoticeLayout;
    public final InfoLayout groupInfoLayout;
    public final View groupInfoQrCodeLayout;
    public final View viewLine;
    public final View groupSettingSearchHistory;
    public final View groupChatManagerNickLayout;
    public final View groupChatManagerLayout;
    public final TextView groupDeleteHistoryTv;
    public final TextView groupComplaintTv;
    public final TextView groupQuitTv;
    public final View groupRobotLayout;
    public final TextView robotNumTv;
    public final SwitchButton groupSettingUpSwitch;
    public final SwitchButton groupChatManagerNoPromt;
    public final TextView groupNickName;

    private ActivityGroupChatSettingBinding(View root) {
        rootView = root;
        // The notice block's view is passed to NoticeLayout, which keeps it and searches it for
        // group_notice. If chat_group_notice_layout is missing, that constructor calls
        // findViewById on null and throws NullPointerException.
        chatGroupNoticeLayout = new NoticeLayout(root.findViewById(R.id.chat_group_notice_layout));
        // InfoLayout searches only within group_info_layout. The name row, member row, avatar,
        // list and count must therefore sit inside that block in the layout.
        groupInfoLayout = new InfoLayout(root.findViewById(R.id.group_info_layout));
        groupInfoQrCodeLayout = root.findViewById(R.id.group_info_qr_code_layout);
        viewLine = root.findViewById(R.id.view_line);
        groupSettingSearchHistory = root.findViewById(R.id.group_setting_search_history);
        groupChatManagerNickLayout = root.findViewById(R.id.group_chat_manager_nick_layout);
        groupChatManagerLayout = root.findViewById(R.id.group_chat_manager_layout);
        groupDeleteHistoryTv = root.findViewById(R.id.group_delete_history_tv);
        groupComplaintTv = root.findViewById(R.id.group_complaint_tv);
        groupQuitTv = root.findViewById(R.id.group_quit_tv);
        groupRobotLayout = root.findViewById(R.id.group_robot_layout);
        robotNumTv = root.findViewById(R.id.robot_num_tv);
        // Both switches are typed as the app's SwitchButton. The layout must use that class for
        // these ids, or the assignment fails with ClassCastException.
        groupSettingUpSwitch = root.findViewById(R.id.group_setting_up_switch);
        groupChatManagerNoPromt = root.findViewById(R.id.group_chat_manager_no_promt);
        groupNickName = root.findViewById(R.id.group_nick_name);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is used only when attachToParent is true. The layout is always inflated with false,
     * so root is its own top view.
     */
    @NonNull
    public static ActivityGroupChatSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_chat_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityGroupChatSettingBinding(root);
    }

    /** The notice block: its root and the notice's text. */
    public static final class NoticeLayout {
        public final View chatGroupNoticeLayout;
        public final TextView groupNotice;

        /**
         * Package-private, so only the outer binding creates it, from the view found under
         * chat_group_notice_layout.
         */
        NoticeLayout(View root) {
            // The block's own view is kept so that callers can show, hide or click the whole
            // block, not just the notice text.
            chatGroupNoticeLayout = root;
            groupNotice = root.findViewById(R.id.group_notice);
        }
    }

    /** The group info block: the name row and the members row. */
    public static final class InfoLayout {
        public final View groupNameLayout;
        public final View groupMemberLayout;
        public final TextView groupSettingNameTv;
        public final ImageView groupSettingAvatar;
        public final RecyclerView chatGroupInfoRv;
        public final TextView chatGroupCount;
        public final View chatManageRightArrow;

        /**
         * Unlike NoticeLayout, this holder does not keep the block's own view. Only views inside
         * the block are looked up.
         */
        InfoLayout(View root) {
            groupNameLayout = root.findViewById(R.id.group_name_layout);
            groupMemberLayout = root.findViewById(R.id.group_member_layout);
            groupSettingNameTv = root.findViewById(R.id.group_setting_name_tv);
            groupSettingAvatar = root.findViewById(R.id.group_setting_avatar);
            chatGroupInfoRv = root.findViewById(R.id.chat_group_info_rv);
            chatGroupCount = root.findViewById(R.id.chat_group_count);
            chatManageRightArrow = root.findViewById(R.id.chat_manage_right_arrow);
        }
    }
}
