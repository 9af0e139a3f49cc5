/*
 * Describes the password-existence check: chained setters fill the login info, its type and the
 * area code, getApi and getBodyType name the JSON endpoint, and Response carries the single answer
 * flag.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Asks whether an account (by its login info and login type) has a login password.
 */
public class UserPswExistApi implements ApiRequest, BodyTypeRequest {
    private String loginInfo;
    /**
     * An unset int is 0, so 0 is what goes out unless setLoginType is called.
     */
    private int loginType;
    private String areaCode;

    public UserPswExistApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public UserPswExistApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public UserPswExistApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/auth/account/pswExist";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Response {
        /**
         * A primitive boolean, so it reads false unless the reply sets it.
         */
        private boolean pwdExit;

        public boolean isPwdExit() {
            return pwdExit;
        }
    }
}
