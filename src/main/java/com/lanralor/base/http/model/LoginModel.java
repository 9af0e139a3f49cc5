/*
 * Holds the signed-in account from the login reply; the uid and token have no setters, while the
 * name, nickname and avatar do, so those can be changed after sign-in.
 */
package com.lanralor.base.http.model;

/**
 * The signed-in account as the login reply gives it.
 */
public class LoginModel {
    private String userUID;
    private String userName;
    private String nickname;
    private String avatar;
    /**
     * The session token; with no setter, code holding this object cannot replace it.
     */
    private String token;

    public String getUserUID() {
        return userUID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }
}
