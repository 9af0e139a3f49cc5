package com.lanralor.im.chat.pop;

import android.content.Context;

import com.lanralor.im.chat.R;

/**
 * A chat file's actions: open (or download) it, forward it to a contact.
 */
public class FileDetailActionPop extends ListPopup {
    private final boolean collect;
    private Callback callback;

    public interface Callback {
        void onOpen();

        void onContactsClick();
    }

    public FileDetailActionPop(Context context) {
        this(context, false);
    }

    /** A collected file (collect true) can't be forwarded from here. */
    public FileDetailActionPop(Context context, boolean collect) {
        super(context);
        this.collect = collect;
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
        if (collect) {
            return;
        }
        addRow(getContext().getString(R.string.chat_forward_to), v -> {
            dismiss();
            callback.onContactsClick();
        });
    }
}
