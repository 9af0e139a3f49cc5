/*
 * Handles the result of leaving a group for GroupChatSettingActivity. On success it deletes the
 * local conversation for the activity's chatId and starts the main screen through the router. On
 * failure it shows the mapped error message as a toast.
 */
package com.lanralor.im.chat.activity;

import android.content.Intent;

import com.lanralor.common.ErrorMessageHelper;
import com.lanralor.common.ImClient;
import com.lanralor.common.OperationCallback;
import com.lanralor.common.RouterHelper;
import com.blankj.utilcode.util.ToastUtils;

public class LeaveGroupCallback implements OperationCallback {
    private final GroupChatSettingActivity activity;

    public LeaveGroupCallback(GroupChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ImClient.getInstance().deleteConversation(activity.chatId);
        Intent intent = RouterHelper.buildIntent("com.lanralor.im.MainActivity");
        // The settings activity is not finished here; only the main screen is started.
        activity.startActivity(intent);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(errCode, errMsg));
    }
}
