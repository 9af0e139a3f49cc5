/*
 * Requests one month of a user's points history. userUid, year and month are set in a chain and
 * sent to the signInGetPointRecords path as JSON. Response holds the month's gained and used
 * totals plus a list of RecordEntity items. Each item has a time, an operation type, a remark and
 * an amount.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import java.util.List;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

public class SignInGetPointRecordApi implements ApiRequest, BodyTypeRequest {

    private String userUid;

    /**
     * month and year are Strings, so the caller decides their format; for example, month may be
     * passed as "3" or as "03". The class neither checks nor pads them.
     */
    private String month;

    private String year;

    public SignInGetPointRecordApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public SignInGetPointRecordApi setYear(String year) {
        this.year = year;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.signInGetPointRecords;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SignInGetPointRecordApi setMonth(String month) {
        this.month = month;
        return this;
    }




    public static class Response{
       private String gainIntegral;
       private String useIntegral;
       /**
        * Stays null until setIntegralRecordVos is called, so check it for null before iterating.
        */
       private List<RecordEntity> integralRecordVos;

        public void setGainIntegral(String gainIntegral) {
            this.gainIntegral = gainIntegral;
        }

        @Override
        public String toString() {
            // Labels the list as items and prints each element through RecordEntity.toString(), by
            // way of the List's own toString().
            return "Response{" +
                    "useIntegral='" + useIntegral + '\'' +
                    "gainIntegral='" + gainIntegral + '\'' +
                    ", items=" + integralRecordVos +
                    '}';
        }

        public String getGainIntegral() {
            return gainIntegral;
        }

        public String getUseIntegral() {
            return useIntegral;
        }

        public void setUseIntegral(String useIntegral) {
            this.useIntegral = useIntegral;
        }

        public void setIntegralRecordVos(List<RecordEntity> integralRecordVos) {
            this.integralRecordVos = integralRecordVos;
        }

        public List<RecordEntity> getIntegralRecordVos() {
            return integralRecordVos;
        }
    }

    public static class RecordEntity{

        private long createTime;
        private int opeType;
        private String remark;
        private String money;

        public String getMoney() {
            return money;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getOpeType() {
            return opeType;
        }

        public void setOpeType(int opeType) {
            this.opeType = opeType;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        @Override
        public String toString() {
            // Some labels differ from the field names: createTime prints as date and money as
            // pointTodayTotal, so search log output by these labels. opeType is quoted even though
            // it is an int.
            return "RecordEntity{" +
                    "date=" + createTime +
                    ", opeType='" + opeType + '\'' +
                    ", remark='" + remark + '\'' +
                    ", pointTodayTotal='" + money + '\'' +
                    '}';
        }

        public String getRemark() {
            return remark;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

}
