/*
 * Builds the request that adds a security code for a user. userUid, the new code and an encryptKey
 * go to the saveSecurityCode path as JSON.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class SecurityCodeSaveApi implements ApiRequest, BodyTypeRequest {
    /**
     * Unlike the close and update requests, this one has no originalSecurityCode or password
     * field.
     */
    private String userUid;
    private String securityCode;

    private String encryptKey;
    @NonNull
    @Override
    public String getApi() {
        return ApiPath.saveSecurityCode;
    }

    public SecurityCodeSaveApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public SecurityCodeSaveApi setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SecurityCodeSaveApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
