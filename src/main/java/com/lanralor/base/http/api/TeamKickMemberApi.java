/*
 * Request to /biz/team/kickMember that names the team by teamId and the member by memberId, both
 * sent in a JSON body. Both start null, and the chained setters store values as given, without
 * checks.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Removes a member from a team; the reply tells whether one was removed.
 */
public class TeamKickMemberApi implements ApiRequest, BodyTypeRequest {
    private String teamId;
    private String memberId;

    public TeamKickMemberApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public TeamKickMemberApi setMemberId(String memberId) {
        this.memberId = memberId;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/team/kickMember";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
