/*
 * Stand-in for the login screen, which is not in the code: signs in the account stored in its
 * settings through the backend, then stores the login and the user's profile where
 * AppConfigManager reads them.
 */
package com.lanralor.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.http.model.BodyType;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.base.http.model.LoginModel;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;

/**
 * Signs in with the account and password kept in the "sign_in" preferences by posting them as JSON
 * to /auth/account/login, stores the returned login, then fetches that user's profile, saves it
 * and only then runs done.
 */
public final class SignInStandIn {
    private SignInStandIn() {
    }

    /** The account the stand-in signs in with (a setting). */
    public static void setAccount(String account, String password) {
        SPUtils.getInstance("sign_in").put("account", account);
        SPUtils.getInstance("sign_in").put("password", password);
    }

    public static void signIn(LifecycleOwner host, Runnable done) {
        LoginApi api = new LoginApi();
        api.loginInfo = SPUtils.getInstance("sign_in").getString("account");
        api.password = SPUtils.getInstance("sign_in").getString("password");
        HttpExecutor.post(host, api, new HttpCallback<HttpData<LoginModel>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<LoginModel> result) {
                AppConfigManager.getInstance().setLoginModel(result.getData());
                HttpExecutor.post(host, new UserInfoApi().setUserUid(result.getData().getUserUID()),
                        new HttpCallback<HttpData<UserInfoApi.UserInfo>>(new RequestTag<>()) {
                            @Override
                            public void onSucceed(HttpData<UserInfoApi.UserInfo> info) {
                                AppConfigManager.getInstance().saveUserInfo(info.getData());
                                done.run();
                            }
                        });
            }
        });
    }

    static class LoginApi implements ApiRequest, BodyTypeRequest {
        String loginInfo;
        String password;

        @Override
        @NonNull
        public String getApi() {
            return "/auth/account/login";
        }

        @Override
        @NonNull
        public BodyType getBodyType() {
            return BodyType.JSON;
        }
    }
}
