/*
 * Request object that uploads a user's default translation settings to
 * ApiPath.userTranslateDefault as a JSON body. The settings cover two directions, send and
 * receive. Each direction has a target language with its name and a channel with its name, and the
 * user's UID is sent alongside. Every setter returns this, so the whole request is built in one
 * chain, and fields left unset stay null.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class UploadTranslateDefaultConfigApi implements ApiRequest, BodyTypeRequest {
    /**
     * The nine field names match DefaultTranslateConfigBean one for one, so values can be copied
     * between the two by name.
     */
    private String receiveTargetLang;
    private String receiveTargetLangName;
    private String receiveChannel;
    private String sendChannel;
    private String sendTargetLangName;
    private String sendTargetLang;
    private String userUid;
    private String receiveChannelName;
    private String sendChannelName;

    /**
     * Each setter only stores its argument. A value and its Name partner are never checked against
     * each other, so keeping them in step is the caller's job.
     */
    public UploadTranslateDefaultConfigApi setReceiveTargetLang(String receiveTargetLang) {
        this.receiveTargetLang = receiveTargetLang;
        return this;
    }

    public UploadTranslateDefaultConfigApi setReceiveTargetLangName(String receiveTargetLangName) {
        this.receiveTargetLangName = receiveTargetLangName;
        return this;
    }

    public UploadTranslateDefaultConfigApi setReceiveChannel(String receiveChannel) {
        this.receiveChannel = receiveChannel;
        return this;
    }

    public UploadTranslateDefaultConfigApi setSendChannel(String sendChannel) {
        this.sendChannel = sendChannel;
        return this;
    }

    public UploadTranslateDefaultConfigApi setSendTargetLangName(String sendTargetLangName) {
        this.sendTargetLangName = sendTargetLangName;
        return this;
    }

    public UploadTranslateDefaultConfigApi setSendTargetLang(String sendTargetLang) {
        this.sendTargetLang = sendTargetLang;
        return this;
    }

    public UploadTranslateDefaultConfigApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public UploadTranslateDefaultConfigApi setReceiveChannelName(String receiveChannelName) {
        this.receiveChannelName = receiveChannelName;
        return this;
    }

    public UploadTranslateDefaultConfigApi setSendChannelName(String sendChannelName) {
        this.sendChannelName = sendChannelName;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return ApiPath.userTranslateDefault;
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
