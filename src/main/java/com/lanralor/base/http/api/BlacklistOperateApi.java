/*
 * Request object for the blacklist endpoint. Callers set status, friendUserUid and userUid through
 * chained setters, each of which returns this. The request goes to /biz/friend/setBlackList with a
 * JSON body; nothing in this class reads the fields.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Puts a friend on the user's blacklist (status true) or takes them off it (false).
 */
public class BlacklistOperateApi implements ApiRequest, BodyTypeRequest {
    /**
     * As a primitive, status defaults to false, so a request whose status was never set asks for
     * removal from the blacklist.
     */
    private boolean status;
    private String friendUserUid;
    private String userUid;

    public BlacklistOperateApi setStatus(boolean status) {
        this.status = status;
        return this;
    }

    public BlacklistOperateApi setFriendUserUid(String friendUserUid) {
        this.friendUserUid = friendUserUid;
        return this;
    }

    public BlacklistOperateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/friend/setBlackList";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
