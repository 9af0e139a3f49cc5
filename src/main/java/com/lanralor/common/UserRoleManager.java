package com.lanralor.common;

/**
 * Which language role names show in: 0 follows the device, 1 and 2 Chinese, any other English.
 * Nothing in this build changes it from 0.
 */
public final class UserRoleManager {
    private static final UserRoleManager INSTANCE = new UserRoleManager();
    private int roleType;

    public static UserRoleManager getInstance() {
        return INSTANCE;
    }

    public int getRoleType() {
        return roleType;
    }
}
