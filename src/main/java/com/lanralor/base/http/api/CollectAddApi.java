package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.lanralor.common.ApiRequest;

/**
 * Adds a chat message (by server id) to the user's favourites; chatType "SINGLE_CHAT" or "GROUP_CHAT". Reply data: Boolean.
 */
public class CollectAddApi implements ApiRequest {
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

    @NonNull
    @Override
    public String getApi() {
        return "/biz/collect/add";
    }
}
