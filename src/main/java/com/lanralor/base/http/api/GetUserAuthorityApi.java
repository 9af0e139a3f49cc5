package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.lanralor.common.ApiRequest;

/**
 * Asks whether the user may do an action (authorityType "UPFILE", "UPIMAGEVIDEOFILE"); the reply's data is a Boolean.
 */
public class GetUserAuthorityApi implements ApiRequest {
    private String userUid;
    private String authorityType;

    public GetUserAuthorityApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GetUserAuthorityApi setAuthorityType(String authorityType) {
        this.authorityType = authorityType;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/getUserAuthority";
    }
}
