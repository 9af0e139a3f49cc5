/*
 * Sends userUid to the setShowOffLineStatus path with a JSON body. The request holds no flag
 * value, only the user id.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class ShowOffLineStatusApi implements ApiRequest, BodyTypeRequest {

    private String userUid;

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ShowOffLineStatusApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.setShowOffLineStatus;
    }

}
