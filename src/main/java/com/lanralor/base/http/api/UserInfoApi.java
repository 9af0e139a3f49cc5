/*
 * Describes the request for one user's profile. A chained setter fills the uid, getApi names the
 * endpoint path and getBodyType asks for a JSON body. UserInfo is the shape the reply's data is
 * read into, and it is Serializable so a profile can be passed on in serialized form.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import java.io.Serializable;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Fetches a user's profile and account flags.
 */
public class UserInfoApi implements ApiRequest, BodyTypeRequest {
    /**
     * The only request field; it stays null when setUserUid is never called.
     */
    private String userUid;

    /**
     * Returns this so the call can be chained straight onto the constructor.
     */
    public UserInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/user/getUserInfo";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Only the name, nickname, avatar and offline-status fields have setters, so the uid and the
     * security-code flag keep the values the reply gave.
     */
    public static class UserInfo implements Serializable {
        private String userUid;
        private String userName;
        private String nickname;
        private String avatar;
        private int showOfflineStatus;
        private boolean hasSecurityCode;

        public String getUserUid() {
            return userUid;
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

        public int getShowOfflineStatus() {
            return showOfflineStatus;
        }

        public void setShowOfflineStatus(int showOfflineStatus) {
            this.showOfflineStatus = showOfflineStatus;
        }

        public boolean isHasSecurityCode() {
            return hasSecurityCode;
        }
    }
}
