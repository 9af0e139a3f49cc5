/*
 * Parameterless request to /biz/system/bootInfo with a JSON body type; it holds no fields, so only
 * its path and body type define it.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Fetches the app configuration (BootInfo).
 */
public class BootInfoApi implements ApiRequest, BodyTypeRequest {

    @Override
    @NonNull
    public String getApi() {
        return "/biz/system/bootInfo";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
