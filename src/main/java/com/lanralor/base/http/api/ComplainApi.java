/*
 * Immutable request to /biz/complain/add, sent as JSON. The constructor fixes targetId, type and
 * content, and the class offers no setters, so each complaint needs a new instance.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * A complaint about a user or a group (type "1").
 */
public class ComplainApi implements ApiRequest, BodyTypeRequest {
    private final String targetId;
    private final String type;
    private final String content;

    public ComplainApi(String targetId, String type, String content) {
        this.targetId = targetId;
        this.type = type;
        this.content = content;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/complain/add";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
