/*
 * Request object for changing a user's password. The chained setters fill userUid, password and
 * encryptKey; getApi points at ApiPath.updatePwd and getBodyType asks for a JSON body.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class UpdatePwdApi implements ApiRequest, BodyTypeRequest {
    /**
     * The key and password are stored exactly as passed in, with no encoding in this class. Any
     * processing the password needs must happen before setPassword is called.
     */
    private String encryptKey;
    private String password;
    private String userUid;

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UpdatePwdApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return ApiPath.updatePwd;
    }

    public UpdatePwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public UpdatePwdApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
