/*
 * Requests a user's sign-in settings by posting userUid to the signInConfig path as JSON. It also
 * defines Response as a holder for those settings: a switch, a mode, several money amounts and
 * text rules.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class SignInConfigApi implements ApiRequest, BodyTypeRequest {


    private String userUid;

    public SignInConfigApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return ApiPath.signInConfig;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    /**
     * Each int field stays 0 if its setter is never called, so a zero signInSwitch, signMode or
     * amount looks the same as one never set. The rule and reward Strings stay null instead.
     */
    public  static  class Response{

        private String signContinueReward;
        private String signContinueRule;
        private String signRandomRule;
        private int signInSwitch;
        /**
         * signMinMoney and signMaxMoney are stored as given; this class never compares them.
         */
        private int signMaxMoney;
        private int signMinMoney;
        private int signDayMoney;
        private int signMode;

        public void setSignContinueRule(String signContinueRule) {
            this.signContinueRule = signContinueRule;
        }

        public int getSignDayMoney() {
            return signDayMoney;
        }

        public int getSignMode() {
            return signMode;
        }

        public String getSignRandomRule() {
            return signRandomRule;
        }

        public void setSignMode(int signMode) {
            this.signMode = signMode;
        }

        public void setSignMinMoney(int signMinMoney) {
            this.signMinMoney = signMinMoney;
        }

        public String getSignContinueReward() {
            return signContinueReward;
        }

        public void setSignRandomRule(String signRandomRule) {
            this.signRandomRule = signRandomRule;
        }

        public void setSignContinueReward(String signContinueReward) {
            this.signContinueReward = signContinueReward;
        }

        public String getSignContinueRule() {
            return signContinueRule;
        }

        public int getSignMinMoney() {
            return signMinMoney;
        }


        public int getSignMaxMoney() {
            return signMaxMoney;
        }

        /**
         * Returns the raw int. The class defines no constants for its values, so callers compare
         * it against numbers of their own.
         */
        public int getSignInSwitch() {
            return signInSwitch;
        }

        public void setSignMaxMoney(int signMaxMoney) {
            this.signMaxMoney = signMaxMoney;
        }

        public void setSignInSwitch(int signInSwitch) {
            this.signInSwitch = signInSwitch;
        }

        public void setSignDayMoney(int signDayMoney) {
            this.signDayMoney = signDayMoney;
        }
    }


}
