package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Asks for an unused random invite code; the reply is the code.
 */
public class TeamGetRandomCodeApi implements ApiRequest, BodyTypeRequest {
    @Override
    @NonNull
    public String getApi() {
        return "/biz/team/randomInviteCode";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
