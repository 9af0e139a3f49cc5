/*
 * Requests a user's blacklist by userUid, with a JSON body, through the blackList path. It also
 * defines BlackUser, a serializable record for one blacklist entry. BlackUser chooses a display
 * name in getNickNameOrRemark() and stores that name's pinyin in word through generatePy(). word
 * is not refreshed on its own, so it reflects the name fields as they were at the last
 * generatePy() call.
 */
package com.lanralor.im.mine.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.lanralor.im.mine.R;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.PinyinUtils;
import com.lanralor.common.ApiRequest;

public class BlacklistApi implements ApiRequest, BodyTypeRequest {


    private String userUid;

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public BlacklistApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.blackList;
    }


    /**
     * Serializable, and every field is a String or an int, so an entry can be written out with
     * Java serialization as a whole.
     */
    public static class BlackUser implements Serializable{
        private String friendUserUID;     //用户UID
        private String avatar;            //头像
        private String remarks;           //用户备注
        private String nickname;           //默认备注
        private String word;              //用户首字母拼音
        private String headWearUrl;       //头像框
        private int disableStatus;        //是否禁用
        private int roleId;
        private String roleName;        //角色名称
        private String roleNameEn;

        public String getRemarks() {
            return remarks;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Call this only after remarks, nickname and disableStatus are set, because it converts
         * whatever getNickNameOrRemark() returns at that moment. A disabled user therefore gets
         * the pinyin of the localized disabled label, not of their own name.
         */
        public void generatePy() {
            word = PinyinUtils.toPinyin(getNickNameOrRemark());
        }

        public String getFriendUserUID() {
            return friendUserUID;
        }

        public void setRoleNameEn(String roleNameEn) {
            this.roleNameEn = roleNameEn;
        }

        public String getWord() {
            return word;
        }

        public int getDisableStatus() {
            return disableStatus;
        }

        public String getRoleNameEn() {
            return roleNameEn;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * The name shown, and generatePy() sorts by: the disabled label first, then remarks, then
         * nickname.
         */
        public String getNickNameOrRemark() {
            // For example, with disableStatus 4 this returns the member_status_disabled string
            // whatever the names are. Otherwise remarks "Bob" wins over nickname "Robert". Remarks
            // that are null or "" fall back to nickname, which may itself be null.
            return isStatusDisabled() ? StringUtils.getString(R.string.member_status_disabled) :
                    TextUtils.isEmpty(remarks) ? nickname : remarks;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public boolean isStatusDisabled() {
            // Only the value 4 counts as disabled. Every other value, including the default 0, is
            // treated as not disabled.
            return disableStatus == 4;
        }

        public void setDisableStatus(int disableStatus) {
            this.disableStatus = disableStatus;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setHeadWearUrl(String headWearUrl) {
            this.headWearUrl = headWearUrl;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getHeadWearUrl() {
            return headWearUrl;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setFriendUserUID(String friendUserUID) {
            this.friendUserUID = friendUserUID;
        }

        public int getRoleId() {
            return roleId;
        }
    }
}
