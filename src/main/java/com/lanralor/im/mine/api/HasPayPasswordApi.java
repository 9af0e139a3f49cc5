/*
 * Asks whether a user has set a pay password by sending userUid to the hasPayPassword path as
 * JSON.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

/**
 *
 *
 * 查询是否设置过支付密码
 */
public class HasPayPasswordApi implements BodyTypeRequest, ApiRequest {
    private String userUid;

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public HasPayPasswordApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Because this constructor takes userUid, the class has no no-argument constructor. setUserUid
     * can still replace the value afterwards.
     */
    public HasPayPasswordApi(String userUid) {
        this.userUid = userUid;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.hasPayPassword;
    }
}
