/*
 * Lists the chat's links in a titled popup, one row per link, labelled with its tag name. A tap
 * closes the popup and passes the link to onEdit; a long press closes it and passes the link to
 * onDelete. refresh rebuilds the rows from the same list object the popup was given. The caller
 * can therefore change that list and call refresh again. A listener must be set before any row is
 * used.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;

import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.ChatLinkRvAdapter;

import java.util.List;

/**
 * The chat's links (the list the link bar shows): a tap edits one, a long press deletes it.
 */
public class ChatLinksSettingPopup extends ListPopup {
    private final List<ChatLinkRvAdapter.LinkItem> links;
    private OnOperateListener listener;

    public interface OnOperateListener {
        void onDelete(ChatLinkRvAdapter.LinkItem link);

        void onEdit(ChatLinkRvAdapter.LinkItem link);
    }

    public ChatLinksSettingPopup(Context context, List<ChatLinkRvAdapter.LinkItem> links) {
        super(context);
        this.links = links;
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        setTitle(R.string.chat_link_setting_tips);
        refresh();
    }

    /**
     * Rows are cleared first, so repeated calls do not stack duplicate rows. Items whose
     * getChatLink is null get no row.
     */
    public void refresh() {
        clearRows();
        for (ChatLinkRvAdapter.LinkItem link : links) {
            if (link.getChatLink() != null) {
                addRow(link.getChatLink().getTagName(), v -> {
                    dismiss();
                    listener.onEdit(link);
                }).setOnLongClickListener(v -> {
                    dismiss();
                    listener.onDelete(link);
                    // Returning true consumes the long press, so the tap action does not also run.
                    return true;
                });
            }
        }
    }
}
