/*
 * Request to /biz/collect/delete that names the favourite by collectId and its owner by userUid,
 * sent as JSON. Both are set through chained setters and stay null when not set.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Removes one favourite of the user.
 */
public class CollectDeleteApi implements ApiRequest, BodyTypeRequest {
    private String userUid;
    private String collectId;

    public CollectDeleteApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public CollectDeleteApi setCollectId(String collectId) {
        this.collectId = collectId;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/collect/delete";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
