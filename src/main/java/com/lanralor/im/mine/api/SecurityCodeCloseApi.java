/*
 * Builds the request that removes a user's security code. It carries userUid, the current code, an
 * encryptKey and a password to the closeSecurityCode path as JSON.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class SecurityCodeCloseApi implements ApiRequest , BodyTypeRequest {

    /**
     * The four fields are filled only by the chained setters. The class never reads them, and no
     * setter checks for null or empty input.
     */
    private String userUid;
    private String originalSecurityCode;
    private String encryptKey;
    private String password;

    public SecurityCodeCloseApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }


    public SecurityCodeCloseApi setOriginalSecurityCode(String originalSecurityCode) {
        this.originalSecurityCode = originalSecurityCode;
        return this;
    }

    public SecurityCodeCloseApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.closeSecurityCode;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SecurityCodeCloseApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
