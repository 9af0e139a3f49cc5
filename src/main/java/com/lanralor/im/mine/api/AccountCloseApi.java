/*
 * Builds the account-close request. Chained setters fill in the login details, getApi() returns
 * the accountClose path from ApiPath, and getBodyType() asks for a JSON body.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

/**
 *
 * 账号注销
 */
public class AccountCloseApi implements ApiRequest, BodyTypeRequest {

    /**
     * Each field is written only through a setter that returns this, so a full request is built in
     * one chained expression. loginType is an int and stays 0 if its setter is never called; the
     * String fields stay null.
     */
    private String encryptKey;
    private String loginInfo;
    private String userPw;
    private int loginType;
    private String areaCode;

    public AccountCloseApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public AccountCloseApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public AccountCloseApi setUserPw(String userPw) {
        this.userPw = userPw;
        return this;
    }

    public AccountCloseApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.accountClose;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public AccountCloseApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }
}
