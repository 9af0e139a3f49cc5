/*
 * Request object that changes a user's nickname. The two chained setters fill nickname and
 * userUid; getApi points at ApiPath.updateNickname and getBodyType asks for a JSON body.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class UpdateNicknameApi implements ApiRequest, BodyTypeRequest {
    /**
     * Neither field is checked here, so a null or empty nickname is passed on unchanged.
     */
    private String nickname;
    private String userUid;

    public UpdateNicknameApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public UpdateNicknameApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return ApiPath.updateNickname;
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
