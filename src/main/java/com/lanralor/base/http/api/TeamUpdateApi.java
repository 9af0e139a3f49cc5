/*
 * Request to /biz/team/update that carries teamId with an optional new teamName and isDefaultTeam,
 * sent as JSON.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Renames a team or makes it the default team; unset fields are left as they are.
 */
public class TeamUpdateApi implements ApiRequest, BodyTypeRequest {
    private String teamId;
    private String teamName;
    /**
     * Held as a String, so an unset flag stays null and can be told apart from a set one, whereas
     * TeamCreateApi's int flag defaults to 0.
     */
    private String isDefaultTeam;

    public TeamUpdateApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public TeamUpdateApi setTeamName(String teamName) {
        this.teamName = teamName;
        return this;
    }

    public TeamUpdateApi setIsDefaultTeam(String isDefaultTeam) {
        this.isDefaultTeam = isDefaultTeam;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/team/update";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
