/*
 * Builds the request that unbinds a translation account. Unlike binding, it needs userUid and
 * account but no password, and it targets the characterAccountUnBind path with a JSON body.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

/**
 *
 * 解绑翻译账号
 */
public class CharacterAccountUnBindApi implements ApiRequest, BodyTypeRequest {

    /**
     * Both fields are set through chained setters that return this.
     */
    private String userUid;
    private String account;

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public CharacterAccountUnBindApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public CharacterAccountUnBindApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.characterAccountUnBind;
    }
}
