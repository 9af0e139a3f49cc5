/*
 * Request object that signs a user in for today. It carries only the user's UID, names the
 * ApiPath.signInToday endpoint and asks for a JSON body.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class SignInTodayApi implements ApiRequest, BodyTypeRequest {
    private String userUid;

    @Override
    @NonNull
    public String getApi() {
        return ApiPath.signInToday;

    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Returns this so the call can be chained.
     */
    public SignInTodayApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
