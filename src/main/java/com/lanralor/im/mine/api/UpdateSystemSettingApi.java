/*
 * Request object that saves a user's notification settings, namely the new-message, shake and
 * voice flags, to ApiPath.updateSystemSetting as a JSON body. Each setter stores one value and
 * returns this for chaining. Only the fields a caller sets are non-null.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class UpdateSystemSettingApi implements ApiRequest, BodyTypeRequest {
    /**
     * The flags are strings, not booleans. The class passes on whatever text it is given, so
     * callers must use the values the server expects.
     */
    private String isNewMsgNotify;
    private String isShakeNotice;
    private String isVoiceNotice;
    private String userUid;

    public UpdateSystemSettingApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return ApiPath.updateSystemSetting;
    }

    /**
     * Setter names drop the "is" prefix of their fields: setNewMsgNotify fills isNewMsgNotify, and
     * so on.
     */
    public UpdateSystemSettingApi setNewMsgNotify(String isNewMsgNotify) {
        this.isNewMsgNotify = isNewMsgNotify;
        return this;
    }

    public UpdateSystemSettingApi setShakeNotice(String isShakeNotice) {
        this.isShakeNotice = isShakeNotice;
        return this;
    }

    public UpdateSystemSettingApi setVoiceNotice(String isVoiceNotice) {
        this.isVoiceNotice = isVoiceNotice;
        return this;
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
