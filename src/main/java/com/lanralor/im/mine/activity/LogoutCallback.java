package com.lanralor.im.mine.activity;

import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpManager;
import com.lanralor.common.Logger;
import com.lanralor.common.RequestTag;

/**
 * 退出登录回调
 */
public class LogoutCallback extends HttpCallback<HttpData<String>> {

    private final SystemSettingActivity activity;

    /**
     * The tag is passed to HttpCallback; the activity is kept so the requests tied to it can be
     * cancelled afterwards.
     */
    public LogoutCallback(SystemSettingActivity activity, RequestTag tag) {
        super(tag);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<String> data) {
        Logger.log("退出登录请求成功.....");
        // Both outcomes cancel the requests registered under the activity; a success also ends the
        // session, which clears the login and returns to the start.
        HttpManager.getInstance().getRequestManager().cancel(activity);
        HttpManager.getInstance().getAccountHandler().onLoggedOut(activity);
    }

    @Override
    public void onFail(Exception e) {
        Logger.log("退出登录请求失败....." + e.getLocalizedMessage());
        HttpExceptionHandler.resolveException(e);
        HttpManager.getInstance().getRequestManager().cancel(activity);
    }
}
