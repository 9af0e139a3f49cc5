package com.lanralor.im.chat.pop;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.im.chat.R;

import com.lanralor.common.AppConfigManager;

/**
 * Asks before messages are deleted. Where the boot config's delete-for-all switch is on and the
 * user may, it offers to delete them for everyone too; the listener gets that choice.
 * In a group only owners and managers (roles 1, 2) may delete others' messages for everyone.
 */
public class MessageDeleteConfirmPopup extends CustomPopup {
    private final boolean forAllAllowed;
    private CheckBox forAllBox;

    public interface OnConfirmListener {
        void onConfirmClick(boolean forAll);
    }

    /** Several messages (multi) or one, chosen in a list. */
    public MessageDeleteConfirmPopup(Context context, boolean multi, boolean isGroup, int role) {
        this(context, multi, !isGroup || role == 1 || role == 2);
    }

    /** One message: for everyone once delivered, if it is the user's own or the user manages the group. */
    public MessageDeleteConfirmPopup(Context context, boolean isDelivered, boolean isMeSend, boolean isGroup, int role) {
        this(context, false, isDelivered && (isMeSend || isGroup && (role == 1 || role == 2)));
    }

    /** Several messages (multi) or one, with no for-everyone choice: the chat decides (a chat with oneself deletes for everyone). */
    public MessageDeleteConfirmPopup(Context context, boolean multi) {
        this(context, multi, false);
    }

    private MessageDeleteConfirmPopup(Context context, boolean multi, boolean forAll) {
        super(context, context.getString(multi ? R.string.chat_pop_delete_multi_title : R.string.chat_pop_delete_title), null);
        forAllAllowed = forAll && "true".equals(AppConfigManager.getInstance().getDeleteAllMessageSwitch());
    }

    public void setOnConfirmClickListener(OnConfirmListener listener) {
        super.setOnConfirmClickListener(() -> listener.onConfirmClick(forAllBox != null && forAllBox.isChecked()));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (forAllAllowed) {
            forAllBox = new CheckBox(getContext());
            forAllBox.setText(R.string.chat_pop_delete_for_all);
            ((LinearLayout) getChildAt(0)).addView(forAllBox, 2);
        }
    }
}
