package com.lanralor.im.chat.pop;

import android.content.Context;

import com.lanralor.im.chat.R;

/**
 * A chat file's actions: open (or download) it, forward it to a contact.
 */
public class FileDetailActionPop extends ListPopup {
    private Callback callback;

    public interface Callback {
        void onOpen();

        void onContactsClick();
    }

    public FileDetailActionPop(Context context) {
        super(context);
    }

    public FileDetailActionPop setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onCreate() {
        addRow(getContext().getString(R.string.chat_file_detail_bt_open), v -> {
            dismiss();
            callback.onOpen();
        });
        addRow(getContext().getString(R.string.chat_forward_to), v -> {
            dismiss();
            callback.onContactsClick();
        });
    }
}
