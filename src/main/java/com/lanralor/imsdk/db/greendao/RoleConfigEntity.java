package com.lanralor.imsdk.db.greendao;

/**
 * One role: its id, its Chinese and English names, and whether the name is shown.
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
