package com.lanralor.imsdk.netty.model;

/**
 * A group member as a chat's local store knows it: uid, nickname and avatar.
 */
public class GroupMember {
    private String userUid;
    private String userNickname;
    private String userAvatar;

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
