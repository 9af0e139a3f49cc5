/*
 * Request to /biz/team/info keyed by teamId alone and sent as JSON; setTeamId returns this, so
 * creating and setting fit in one expression.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * One team with its invite counts and the registration page.
 */
public class TeamInfoApi implements ApiRequest, BodyTypeRequest {
    private String teamId;

    public TeamInfoApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/team/info";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
