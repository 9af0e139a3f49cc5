/*
 * Request object for fetching a user's sign-in records for one year and month, plus the nested
 * types a reply is mapped onto. Callers chain the setters, each of which returns the same
 * instance. getApi supplies the endpoint path from ApiPath.signInGetRecords, and getBodyType asks
 * for a JSON body. Response holds a loyalty total and a list of RecordEntity entries. Both nested
 * types are plain setter-and-getter holders with no checks, so unset fields stay null, or 0 for
 * createTime.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import java.util.List;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class SignInGetRecordApi implements ApiRequest, BodyTypeRequest {
    /**
     * Year and month are kept as strings and passed on as given. No range or format check happens
     * here, so the caller must supply the form the server expects.
     */
    private String year;
    private String month;
    private String userUid;

    @Override
    @NonNull
    public String getApi() {
        return ApiPath.signInGetRecords;
    }

    /**
     * Returns this so calls chain, e.g. new
     * SignInGetRecordApi().setYear(y).setMonth(m).setUserUid(uid).
     */
    public SignInGetRecordApi setMonth(String month) {
        this.month = month;
        return this;
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public SignInGetRecordApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public SignInGetRecordApi setYear(String year) {
        this.year = year;
        return this;
    }

    /**
     * Reply body: the loyalty total as a string and the list of sign-in entries.
     */
    public static class Response {

        private String totalLoyalty;
        private List<RecordEntity> signInRecords;


        /**
         * The labels differ from the field names: totalLoyalty prints as pointTotal and
         * signInRecords as items. Log text therefore will not match the field or JSON names.
         */
        @Override
        public String toString() {
            return "Response{" +
                    "pointTotal='" + totalLoyalty + '\'' +
                    ", items=" + signInRecords +
                    '}';
        }

        public void setTotalLoyalty(String totalLoyalty) {
            this.totalLoyalty = totalLoyalty;
        }

        public String getTotalLoyalty() {
            return totalLoyalty;
        }

        public List<RecordEntity> getSignInRecords() {
            return signInRecords;
        }

        public void setSignInRecords(List<RecordEntity> signInRecords) {
            this.signInRecords = signInRecords;
        }
    }

    /**
     * One sign-in entry. Every amount is a string, so any arithmetic on them needs parsing first.
     */
    public static class RecordEntity {
        /**
         * 签到日期
         */
        private long createTime;
        /**
         * 当天签到积分
         */
        private String signMoneyDay;
        /**
         * This field has no doc comment; toString labels it pointBonus.
         */
        private String signMoneyAway;
        /**
         * 总积分
         */
        private String money;

        public void setSignMoneyAway(String signMoneyAway) {
            this.signMoneyAway = signMoneyAway;
        }

        public void setSignMoneyDay(String signMoneyDay) {
            this.signMoneyDay = signMoneyDay;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * Prints createTime as date, signMoneyDay as pointToday, signMoneyAway as pointBonus and
         * money as pointTodayTotal. The last label differs from the field's own comment on money.
         */
        @Override
        public String toString() {
            return "RecordEntity{" +
                    "date=" + createTime +
                    ", pointToday='" + signMoneyDay + '\'' +
                    ", pointBonus='" + signMoneyAway + '\'' +
                    ", pointTodayTotal='" + money + '\'' +
                    '}';
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getSignMoneyDay() {
            return signMoneyDay;
        }

        public String getSignMoneyAway() {
            return signMoneyAway;
        }

        public long getCreateTime() {

            return createTime;
        }

        public String getMoney() {
            return money;
        }
    }
}
