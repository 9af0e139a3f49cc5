package com.lanralor.im.chat.pop;

import android.content.Context;

import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.im.chat.R;

/**
 * Asks before a failed message is sent again.
 */
public class MessageResendConfirmPopup extends CustomPopup {

    public MessageResendConfirmPopup(Context context) {
        super(context, context.getString(R.string.chat_pop_resend_title), null);
    }
}
