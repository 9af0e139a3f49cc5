/*
 * Reports the result of clearing a group's chat history back to GroupChatSettingActivity: it shows
 * a success or failure toast, then stores the result in the flag that finish returns to the
 * caller.
 */
package com.lanralor.im.chat.activity;

import com.lanralor.im.chat.R;

import com.lanralor.common.ChatHistoryManager;
import com.blankj.utilcode.util.ToastUtils;

public class ClearHistoryCallback implements ChatHistoryManager.ClearCallback {
    private final GroupChatSettingActivity activity;

    public ClearHistoryCallback(GroupChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared(boolean result) {
        ToastUtils.showShort(!result ? activity.getString(R.string.chat_manage_clear_failure)
                : activity.getString(R.string.chat_manage_clear_success));
        // A later failed clear resets the flag to false, so it reflects only the most recent
        // attempt.
        activity.clearHistoryFlag = result;
    }
}
