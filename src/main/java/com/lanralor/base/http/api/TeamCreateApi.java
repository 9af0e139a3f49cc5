/*
 * Request to /biz/team/create that carries teamName, inviteCode and isDefaultTeam in a JSON body,
 * each set through a chained setter.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Creates a team of the signed-in user; a taken or malformed invite code fails with 42016.
 */
public class TeamCreateApi implements ApiRequest, BodyTypeRequest {
    private String teamName;
    private String inviteCode;
    /**
     * An int flag rather than a boolean, which stays 0 unless set; TeamUpdateApi sends the same
     * flag as a String.
     */
    private int isDefaultTeam;

    public TeamCreateApi setTeamName(String teamName) {
        this.teamName = teamName;
        return this;
    }

    public TeamCreateApi setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        return this;
    }

    public TeamCreateApi setIsDefaultTeam(int isDefaultTeam) {
        this.isDefaultTeam = isDefaultTeam;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/team/create";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
