package com.lanralor.imsdk.contact.model;

/**
 * A friend as the local contacts know them: the role names shown beside their name.
 */
public class ContactEntity {
    private String roleName;
    private String roleNameEn;

    public String getRoleName() {
        return roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }
}
