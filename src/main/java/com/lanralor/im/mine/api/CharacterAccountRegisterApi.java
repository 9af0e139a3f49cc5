/*
 * Builds the request that registers a new translation account for a user. It has the same userUid,
 * account and password fields as CharacterAccountBindApi but targets the characterAccountRegister
 * path; getBodyType() declares JSON.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class CharacterAccountRegisterApi implements ApiRequest, BodyTypeRequest {

    /**
     * These fields are written only by the chained setters, which return this and store their
     * arguments unchanged.
     */
    private String userUid;
    private String account;
    private String password;

    public CharacterAccountRegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.characterAccountRegister;
    }

    public CharacterAccountRegisterApi setAccount(String account) {
        this.account = account;
        return this;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public CharacterAccountRegisterApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
