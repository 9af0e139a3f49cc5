package com.lanralor.im.mine.activity;

import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;

import unnamed.HttpCallback;
import unnamed.HttpManager;
import unnamed.Logger;
import unnamed.RequestTag;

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
        // Success and failure both end the same way, by cancelling requests registered under the
        // activity; neither closes the screen here.
        HttpManager.getInstance().getRequestManager().cancel(activity);
    }

    @Override
    public void onFail(Exception e) {
        Logger.log("退出登录请求失败....." + e.getLocalizedMessage());
        HttpExceptionHandler.resolveException(e);
        HttpManager.getInstance().getRequestManager().cancel(activity);
    }
}
