/*
 * Requests a user's default translation settings by userUid, using the getUserTranslateDefault
 * path and a JSON body. The single field is set through a chained setter.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class GetDefaultTranslateConfigApi implements ApiRequest, BodyTypeRequest {

    private String userUid;

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.getUserTranslateDefault;
    }

    public GetDefaultTranslateConfigApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
