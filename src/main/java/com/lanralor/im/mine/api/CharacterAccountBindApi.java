/*
 * Builds the request that binds a translation account to a user. setUserUid, setAccount and
 * setPassword fill the three fields in a chain, and getApi() returns the characterAccountBind path
 * with a JSON body type.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

/**
 *
 * 翻译账号绑定
 */

public class CharacterAccountBindApi implements ApiRequest, BodyTypeRequest {

    /**
     * No setter checks its argument, so null or empty values are kept exactly as given.
     */
    private String userUid;
    private String account;
    private String password;

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.characterAccountBind;
    }

    public CharacterAccountBindApi setAccount(String account) {
        this.account = account;
        return this;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public CharacterAccountBindApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public CharacterAccountBindApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
