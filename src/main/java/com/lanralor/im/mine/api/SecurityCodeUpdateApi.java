/*
 * Builds the request that changes a user's security code. It sends the original and new codes,
 * together with userUid, encryptKey and password, to the updateSecurityCode path as JSON.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class SecurityCodeUpdateApi implements ApiRequest, BodyTypeRequest {
    /**
     * Holds the save and close fields together: securityCode as in SecurityCodeSaveApi, and
     * originalSecurityCode and password as in SecurityCodeCloseApi. Each setter returns this, so
     * all five fields can be set in one chain in any order.
     */
    private String userUid;
    private String originalSecurityCode;
    private String securityCode;
    private String encryptKey;

    private String password;

    public SecurityCodeUpdateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.updateSecurityCode;
    }

    public SecurityCodeUpdateApi setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    public SecurityCodeUpdateApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public SecurityCodeUpdateApi setOriginalSecurityCode(String originalSecurityCode) {
        this.originalSecurityCode = originalSecurityCode;
        return this;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SecurityCodeUpdateApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
