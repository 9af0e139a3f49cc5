package com.lanralor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * How many robots a group has; the reply's data is the count as text.
 */
public class RobotCountApi implements ApiRequest, BodyTypeRequest {
    private String groupId;

    public RobotCountApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/group/robotCount";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
