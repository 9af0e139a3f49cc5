/*
 * Shows one switch per group setting, each starting from the boolean array the caller passes, and
 * sends every toggle straight to ImClient. Switch i pairs KEYS[i] with LABELS[i] for its text and
 * values[i] for its starting state, so these three and the array order in start must stay aligned.
 * save reads the key back from the box's tag. A refused save flips the switch back without calling
 * save again.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.chat.R;

import com.lanralor.common.ImClient;
import com.lanralor.common.OperationCallback;

/**
 * The owner's and admins' switches for a group: each change is saved at once (a refused one turns
 * back), and a saved one answers request 102 with RESULT_OK.
 */
public class GroupChatManageActivity extends SimplePageActivity {
    /** GroupEntity's field names; the first is the user's own mute, the rest the group's settings. */
    private static final String[] KEYS = {"msgNoPromt", "privateChat", "needVerify", "netCall", "messageInform",
            "isShowHistory", "showQrCode", "activeEnabled"};
    /**
     * Label resources, in the same order as KEYS.
     */
    private static final int[] LABELS = {R.string.group_mute, R.string.group_setting_private_chat,
            R.string.group_setting_need_verify, R.string.group_setting_net_call, R.string.group_setting_message_inform,
            R.string.group_setting_show_history, R.string.group_setting_show_qr_code, R.string.group_setting_active};

    public static void start(Activity from, String chatId, int role, boolean noPrompt, boolean privateChat,
                             boolean needVerify, boolean netCall, boolean messageInform, boolean showHistory,
                             boolean showQrCode, boolean activeEnabled) {
        // The array order must match KEYS: values[i] becomes the starting state of the switch for
        // KEYS[i].
        from.startActivityForResult(new Intent(from, GroupChatManageActivity.class).putExtra("chatId", chatId)
                .putExtra("values", new boolean[]{noPrompt, privateChat, needVerify, netCall, messageInform,
                        showHistory, showQrCode, activeEnabled}), 102);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_chat_manage));
        // Precondition: the screen is opened through start, which supplies an array of exactly
        // KEYS.length entries.
        boolean[] values = getIntent().getBooleanArrayExtra("values");
        for (int i = 0; i < KEYS.length; i++) {
            addCheck(getString(LABELS[i]), KEYS[i], values[i]).setOnCheckedChangeListener(this::save);
        }
    }

    /**
     * Listener shared by every switch; by the time it runs the box already shows the new state on.
     */
    private void save(CompoundButton box, boolean on) {
        String chatId = getIntent().getStringExtra("chatId");
        OperationCallback callback = new OperationCallback() {
            @Override
            public void onSuccess() {
                // RESULT_OK is set but the screen stays open, so several successful toggles still
                // report one result to request 102.
                setResult(RESULT_OK);
            }

            @Override
            public void onFail(int code, String msg) {
                // Keeps the callback's default failure handling before reverting.
                OperationCallback.super.onFail(code, msg);
                // The listener is removed while reverting so that setChecked(!on) does not call
                // save and send the opposite value; it is attached again afterwards.
                box.setOnCheckedChangeListener(null);
                box.setChecked(!on);
                box.setOnCheckedChangeListener(GroupChatManageActivity.this::save);
            }
        };
        // The key in KEYS[0] goes through its own client call; every other tag is passed by name
        // as the setting to change.
        if (KEYS[0].equals(box.getTag())) {
            ImClient.getInstance().setGroupNoPrompt(chatId, on, callback);
        } else {
            ImClient.getInstance().setGroupSetting(chatId, (String) box.getTag(), on, callback);
        }
    }
}
