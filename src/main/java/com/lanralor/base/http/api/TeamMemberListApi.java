/*
 * Request to /biz/team/memberList that sends teamId and 1-based paging in a JSON body.
 * TeamMemberListResult is the reply shape: one page of RecordsBean members plus a long total. Each
 * member carries its user id, nickname, join time and last sign-off time.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import java.util.List;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * One page (1-based) of a team's members.
 */
public class TeamMemberListApi implements ApiRequest, BodyTypeRequest {
    private String teamId;
    /**
     * pageNumber and pageSize default to 0, which is not a valid 1-based page, so pageNumber is
     * set before sending.
     */
    private int pageNumber;
    private int pageSize;

    public TeamMemberListApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public TeamMemberListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public TeamMemberListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/team/memberList";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class TeamMemberListResult {
        private List<RecordsBean> records;
        private long total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public long getTotal() {
            return total;
        }

        public static class RecordsBean {
            private String userUid;
            private String nickname;
            /**
             * joinTime is kept as the server's string and is not parsed here.
             */
            private String joinTime;
            /** Epoch ms of the last sign-off; 0 while online. */
            private Long latestOfflineTime;

            public String getUserUid() {
                return userUid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getJoinTime() {
                return joinTime;
            }

            /**
             * The value is a boxed Long, so it is null when the reply omits it, which differs from
             * 0 for online. Unboxing it without a null check can throw NullPointerException.
             */
            public Long getLatestOfflineTime() {
                return latestOfflineTime;
            }
        }
    }
}
