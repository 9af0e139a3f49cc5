/*
 * Parameterless request to /biz/friend/list with a JSON body type. It has no fields, so the
 * request names no user itself.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * The signed-in user's friends, each as a UserInfoApi.UserInfo.
 */
public class FriendListApi implements ApiRequest, BodyTypeRequest {

    @Override
    @NonNull
    public String getApi() {
        return "/biz/friend/list";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
