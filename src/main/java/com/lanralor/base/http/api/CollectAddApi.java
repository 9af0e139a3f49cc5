package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiRequest;
import unnamed.BodyTypeRequest;

/**
 * Adds a chat message (by its server id) to the user's favourites; chatType is "GROUP_CHAT" or "SINGLE_CHAT".
 */
public class CollectAddApi implements ApiRequest, BodyTypeRequest {
    private String userUid;
    private String smsgId;
    private String chatType;

    public CollectAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public CollectAddApi setSmsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;
    }

    public CollectAddApi setChatType(String chatType) {
        this.chatType = chatType;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/collect/add";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
