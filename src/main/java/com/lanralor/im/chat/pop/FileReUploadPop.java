/*
 * Confirm popup offering to re-upload a file whose send failed; its confirm button is wired to the
 * caller's OnReUploadListener.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;

import com.lanralor.base.view.custom.CustomPopup;
import com.lanralor.im.chat.R;

/**
 * Offers to upload a file whose sending failed again.
 */
public class FileReUploadPop extends CustomPopup {

    public interface OnReUploadListener {
        void onReUpload();
    }

    public FileReUploadPop(Context context) {
        super(context, null, context.getString(R.string.chat_pop_reupload));
    }

    public FileReUploadPop setOnReUploadListener(OnReUploadListener listener) {
        // Adapts the listener to the base popup's confirm callback, and returns this so calls can
        // chain.
        setOnConfirmClickListener(listener::onReUpload);
        return this;
    }
}
