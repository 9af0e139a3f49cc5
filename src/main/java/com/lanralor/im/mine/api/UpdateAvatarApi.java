/*
 * Request object that updates a user's avatar. setUserUid and setAvatar fill the two fields and
 * return this for chaining; getApi names ApiPath.updateAvatar and getBodyType asks for JSON.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class UpdateAvatarApi implements ApiRequest, BodyTypeRequest {
    /**
     * Holds the avatar value as a plain string. This class uploads nothing itself and checks
     * nothing, so null or empty values pass through unchanged.
     */
    private String avatar;
    private String userUid;

    public UpdateAvatarApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    @NonNull
    public String getApi() {
        return ApiPath.updateAvatar;
    }

    public UpdateAvatarApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }
}
