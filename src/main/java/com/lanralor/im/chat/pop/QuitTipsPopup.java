package com.lanralor.im.chat.pop;

import android.content.Context;

import com.lanralor.base.view.TipsPopup;

/**
 * Tells the user the chat is closed to them (removed from the group, say); confirming is the only way on.
 */
public class QuitTipsPopup extends TipsPopup {

    public interface OnConfirmListener {
        void onConfirmClick();
    }

    public QuitTipsPopup(Context context, String desc) {
        super(context, null, desc);
    }

    public void setOnConfirmClickListener(OnConfirmListener listener) {
        super.setOnConfirmClickListener(listener::onConfirmClick);
    }
}
