/*
 * Confirm popup built with the withdraw title string and null as its second text; its confirm
 * button calls the caller's OnConfirmListener.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;

import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.im.chat.R;

/**
 * Asks before a message is recalled.
 */
public class MessageWithdrawConfirmPopup extends CustomPopup {

    public interface OnConfirmListener {
        void onConfirmClick();
    }

    public MessageWithdrawConfirmPopup(Context context) {
        super(context, context.getString(R.string.chat_pop_withdraw_title), null);
    }

    public void setOnConfirmClickListener(OnConfirmListener listener) {
        // Adapts this file's listener type to the base popup's confirm callback.
        super.setOnConfirmClickListener(listener::onConfirmClick);
    }
}
