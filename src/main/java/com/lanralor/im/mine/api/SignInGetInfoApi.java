/*
 * Requests a user's sign-in summary by userUid through the signInGetInfo path as JSON. It defines
 * Response for that summary: day counts and loyalty totals as Strings, whether the user has signed
 * in, a signTime and a signModel.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class SignInGetInfoApi implements ApiRequest, BodyTypeRequest {


    private String userUid;

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SignInGetInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return ApiPath.signInGetInfo;
    }


    public static  class Response{

        /**
         * The day counts and loyalty totals are Strings. They must be parsed before any
         * arithmetic, and a value never set reads as null rather than 0.
         */
        private String signTotalDay;
        private String continuityDay;
        private String signTotalLoyalty;
        private String loyalty;
        private String monthTotalDay;
        /**
         * The field is named isSignIn, but its accessors isSignIn() and setSignIn() describe a
         * JavaBean property called signIn. Tools that map by field name and tools that map by
         * property name therefore see different names.
         */
        private boolean isSignIn;
        /**
         * A long with no unit stated here; toString() prints it as a raw number.
         */
        private long signTime;
        private int signModel;

        public String getSignTotalDay() {
            return signTotalDay;
        }

        public void setSignIn(boolean signIn) {
            isSignIn = signIn;
        }

        public long getSignTime() {
            return signTime;
        }

        public void setSignTotalDay(String signTotalDay) {
            this.signTotalDay = signTotalDay;
        }

        public String getContinuityDay() {
            return continuityDay;
        }

        public void setLoyalty(String loyalty) {
            this.loyalty = loyalty;
        }

        public int getSignModel() {
            return signModel;
        }

        public String getSignTotalLoyalty() {
            return signTotalLoyalty;
        }

        public boolean isSignIn() {
            return isSignIn;
        }

        public void setMonthTotalDay(String monthTotalDay) {
            this.monthTotalDay = monthTotalDay;
        }

        public String getLoyalty() {
            return loyalty;
        }

        public void setSignTotalLoyalty(String signTotalLoyalty) {
            this.signTotalLoyalty = signTotalLoyalty;
        }

        public String getMonthTotalDay() {
            return monthTotalDay;
        }

        public void setSignModel(int signModel) {
            this.signModel = signModel;
        }

        /**
         * Prints all eight fields, quoting the String ones but not the boolean, long and int ones.
         */
        @Override
        public String toString() {
            return "Response{" +
                    "signTotalDay='" + signTotalDay + '\'' +
                    ", continuityDay='" + continuityDay + '\'' +
                    ", signTotalLoyalty='" + signTotalLoyalty + '\'' +
                    ", loyalty='" + loyalty + '\'' +
                    ", monthTotalDay='" + monthTotalDay + '\'' +
                    ", isSignIn=" + isSignIn +
                    ", signTime=" + signTime +
                    ", signModel=" + signModel +
                    '}';
        }

        public void setSignTime(long signTime) {
            this.signTime = signTime;
        }

        public void setContinuityDay(String continuityDay) {
            this.continuityDay = continuityDay;
        }
    }
}
