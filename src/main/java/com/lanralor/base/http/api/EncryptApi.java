package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Asks the server for a one-time key; secrets are sent as ep(key + secret) beside it.
 */
public class EncryptApi implements ApiRequest, BodyTypeRequest {

    @Override
    @NonNull
    public String getApi() {
        return "/auth/account/getEncryptKey";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
