package com.lanralor.im.chat.pop;

import android.content.Context;

import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.im.chat.R;

/**
 * Tells that some selected messages cannot be forwarded; confirming forwards the others.
 */
public class ForwardHasNotSupportTipsPopup extends CustomPopup {

    public ForwardHasNotSupportTipsPopup(Context context) {
        super(context, null, context.getString(R.string.chat_pop_forward_not_support));
    }
}
