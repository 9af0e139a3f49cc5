package com.lanralor.im.chat.bean;

import java.util.List;

/**
 * The content of the system notice that users were removed from a group (display type 2044).
 */
public class GroupRemoveUserBean {
    private List<OperatedUsersDTO> operatedUsers;

    public List<OperatedUsersDTO> getOperatedUsers() {
        return operatedUsers;
    }

    public static class OperatedUsersDTO {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
