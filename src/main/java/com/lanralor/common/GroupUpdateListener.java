package com.lanralor.common;

import com.lanralor.imsdk.db.greendao.GroupEntity;

/**
 * Hears a group the IM server pushes when it changes.
 */
public interface GroupUpdateListener {
    void onGroupUpdated(GroupEntity group);
}
