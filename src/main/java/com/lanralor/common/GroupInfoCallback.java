package com.lanralor.common;

import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.imsdk.db.greendao.GroupEntity;

/**
 * The answer to a group request: the group as the IM server sends it (onGroupResult), or the
 * refusal, which by default is told to the user.
 */
public interface GroupInfoCallback {
    void onGroupResult(GroupEntity group);

    default void onGroupLoaded(GroupEntity group) {
        onGroupResult(group);
    }

    default void onGroupLoadedWithType(GroupEntity group, int errorType) {
        onGroupResult(group);
    }

    default void onFail(int code, String msg) {
        ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(code, msg));
    }
}
