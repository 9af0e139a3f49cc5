/*
 * Request to /biz/team/homeInfo carrying only userUid in a JSON body. userUid stays null until
 * setUserUid is called, which returns this for chaining.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * The invite counts over all teams of the user.
 */
public class TeamHomeInfoApi implements ApiRequest, BodyTypeRequest {
    private String userUid;

    public TeamHomeInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/team/homeInfo";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
