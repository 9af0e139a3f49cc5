/*
 * Builds the logout request from the login token and userUid, both set through chained setters,
 * and sends them to the logout path as JSON.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

/**
 *
 *   退出登录
 */
public class LogoutApi implements ApiRequest, BodyTypeRequest {

    /**
     * Set only through setTokenLogin; the class never reads it back.
     */
    private String tokenLogin;

    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.logout;
    }

    public LogoutApi setTokenLogin(String tokenLogin) {
        this.tokenLogin = tokenLogin;
        return this;
    }

    public LogoutApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

}
