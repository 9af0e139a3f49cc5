/*
 * Request to /auth/user/checkPassword carrying encryptKey, password and userUid in a JSON body.
 * The three chained setters store their values exactly as given, and the password is not
 * transformed in this class. Callers therefore pass it already prepared in whatever form goes with
 * encryptKey.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Checks a user's login password; the answer is true when it is right.
 */
public class CheckPwdApi implements ApiRequest, BodyTypeRequest {
    private String encryptKey;
    private String password;
    private String userUid;

    public CheckPwdApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public CheckPwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public CheckPwdApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/auth/user/checkPassword";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
