package com.lanralor.im.mine.pop;

import android.content.Context;

import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.im.mine.R;

/**
 * Asks before a favourite is deleted; confirm tells the listener.
 */
public class CollectDeleteConfirmPopup extends CustomPopup {
    public CollectDeleteConfirmPopup(Context context) {
        super(context, context.getString(R.string.collect_remove), context.getString(R.string.collect_delete_title),
                context.getString(R.string.collect_delete_content));
    }
}
