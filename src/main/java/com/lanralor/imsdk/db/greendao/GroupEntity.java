package com.lanralor.imsdk.db.greendao;

import java.util.List;

/**
 * A group as the signed-in user sees it: the IM server sends it as JSON in these fields. Roles are 0
 * member, 1 admin, 2 owner; the switches after the notice are the group's settings.
 */
public class GroupEntity {
    private String groupName;
    private String groupAvatar;
    private int memberCount;
    private int userGroupRole;
    private boolean msgTop;
    private boolean msgNoPromt;
    private String nicknameInGroup;
    private List<Member> groupMemberList;
    private GroupNoticeDTO groupNotice;
    private List<GroupNoticeDTO> noticeList;
    private boolean privateChat;
    private boolean needVerify;
    private boolean netCall;
    private boolean messageInform;
    private boolean isShowHistory;
    private boolean showQrCode;
    private boolean activeEnabled;
    private boolean closeSearchUser;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getUserGroupRole() {
        return userGroupRole;
    }

    public boolean getMsgTop() {
        return msgTop;
    }

    public boolean getMsgNoPromt() {
        return msgNoPromt;
    }

    public void setMsgNoPromt(boolean msgNoPromt) {
        this.msgNoPromt = msgNoPromt;
    }

    public String getNicknameInGroup() {
        return nicknameInGroup;
    }

    public List<Member> getGroupMemberList() {
        return groupMemberList;
    }

    /** The current notice (the newest pinned one, else the newest); null when there is none. */
    public GroupNoticeDTO getGroupNotice() {
        return groupNotice;
    }

    /** All notices, the current one first. */
    public List<GroupNoticeDTO> getNoticeList() {
        return noticeList;
    }

    public boolean isPrivateChat() {
        return privateChat;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public boolean isNetCall() {
        return netCall;
    }

    public boolean isMessageInform() {
        return messageInform;
    }

    public boolean getIsShowHistory() {
        return isShowHistory;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public boolean isActiveEnabled() {
        return activeEnabled;
    }

    public boolean getCloseSearchUser() {
        return closeSearchUser;
    }

    public static class Member {
        private String uid;
        private String nickname;
        private int role;

        public String getUid() {
            return uid;
        }

        /** The nickname in the group, else the user's own. */
        public String getNickname() {
            return nickname;
        }

        public int getRole() {
            return role;
        }
    }

    /** A notice: its text and its translations (a JSON object: "channelId" and language slug to text). */
    public static class GroupNoticeDTO {
        private String noticeId;
        private String content;
        private String translateContent;

        public String getNoticeId() {
            return noticeId;
        }

        public String getContent() {
            return content;
        }

        public String getTranslateContent() {
            return translateContent;
        }
    }
}
