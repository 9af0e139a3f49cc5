package com.lanralor.im.chat.api;

import androidx.annotation.NonNull;

/**
 * A group's robots; the reply's data is their names.
 */
public class GroupRobotListApi extends RobotCountApi {

    @Override
    @NonNull
    public String getApi() {
        return "/biz/group/robotList";
    }
}
