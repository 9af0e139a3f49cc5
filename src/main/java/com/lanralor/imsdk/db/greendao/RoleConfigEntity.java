package com.lanralor.imsdk.db.greendao;

/**
 * A user role's display settings: whether its name shows beside the user's, in Chinese and English.
 */
public class RoleConfigEntity {
    private Integer roleId;
    private Boolean showRoleName;
    private String roleName;
    private String enName;

    public Integer getRoleId() {
        return roleId;
    }

    public Boolean getShowRoleName() {
        return showRoleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getEnName() {
        return enName;
    }
}
