/*
 * Request to /biz/team/list that sends pageNumber and pageSize in a JSON body. TeamListResult is
 * the reply shape, holding one page of TeamInfoModel records and a total.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.base.http.model.TeamInfoModel;

import java.util.List;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * One page (1-based) of the signed-in user's teams.
 */
public class TeamListApi implements ApiRequest, BodyTypeRequest {
    /**
     * Both ints default to 0, and 0 is not a 1-based page number, so pageNumber must be set before
     * sending.
     */
    private int pageNumber;
    private int pageSize;

    public TeamListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public TeamListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/team/list";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class TeamListResult {
        private List<TeamInfoModel> records;
        /**
         * total is a long kept apart from the size of records. If it counts every page, then
         * pageSize 20 and total 45 give pages 1 to 3, with the last page holding 5 records.
         */
        private long total;

        public List<TeamInfoModel> getRecords() {
            return records;
        }

        public long getTotal() {
            return total;
        }
    }
}
