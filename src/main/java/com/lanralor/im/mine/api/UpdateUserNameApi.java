/*
 * Request object that changes a user's user name. setUserUid and setUserName fill the fields and
 * return this for chaining; getApi points at ApiPath.updateUserName and getBodyType asks for JSON.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class UpdateUserNameApi implements ApiRequest, BodyTypeRequest {
    /**
     * The name is not checked here, so null or empty values pass through as given.
     */
    private String userName;
    private String userUid;

    public UpdateUserNameApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public UpdateUserNameApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return ApiPath.updateUserName;
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
