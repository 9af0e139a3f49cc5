/*
 * Holds one row of a user's conversation list through plain getters and setters: the peer's name
 * and avatar, the last message, its time, the unread count and the pin and mute settings. Identity
 * is the pair of the signed-in user's id and the peer's uid, so hash sets and maps keep one entry
 * per conversation.
 */
package com.lanralor.imsdk.db.greendao;

import java.util.Objects;

/**
 * One conversation of the signed-in user (myId) with a user or a group (peerUid), as the launcher
 * lists it. Two entities are the same conversation when myId and peerUid are equal.
 */
public class ConversationEntity {
    /**
     * myId and peerUid form the identity key. Changing either while the entity sits in a hash set
     * or map leaves it filed under its old hash.
     */
    private String myId;
    private String peerUid;
    /** 0 single chat, 1 group. */
    private int dialogType;
    private String userName;
    private String avatar;
    private String lastMsgId;
    private String lastMessage;
    private long dialogTime;
    private int unReadCount;
    /** 0 when not pinned. */
    private long pinnedTime;
    /** 1 when notifications are off. */
    private int dnd;

    @Override
    public boolean equals(Object o) {
        // Only the key is compared, so two entries for one conversation with different unread
        // counts or last messages are equal. Objects.equals makes null ids safe, and two null keys
        // match.
        return o instanceof ConversationEntity && Objects.equals(myId, ((ConversationEntity) o).myId)
                && Objects.equals(peerUid, ((ConversationEntity) o).peerUid);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal entities hash alike.
        return Objects.hash(myId, peerUid);
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(String peerUid) {
        this.peerUid = peerUid;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getDialogTime() {
        return dialogTime;
    }

    public void setDialogTime(long dialogTime) {
        this.dialogTime = dialogTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getPinnedTime() {
        return pinnedTime;
    }

    public void setPinnedTime(long pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public int getDnd() {
        return dnd;
    }

    public void setDnd(int dnd) {
        this.dnd = dnd;
    }
}
