package com.lanralor.common;

import com.lanralor.imsdk.db.greendao.RoleConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles whose names may label users. Nothing in this build loads any, so no label shows.
 */
public final class RoleConfigManager {
    private static final RoleConfigManager INSTANCE = new RoleConfigManager();
    private final List<RoleConfigEntity> roleConfigs = new ArrayList<>();

    public static RoleConfigManager getInstance() {
        return INSTANCE;
    }

    public List<RoleConfigEntity> getRoleConfigs() {
        return roleConfigs;
    }
}
