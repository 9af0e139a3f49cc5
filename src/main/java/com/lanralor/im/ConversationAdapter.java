/*
 * Each ConversationEntity is bound to one row. The diff callback lets setDiffNewData redraw only
 * the rows whose entities changed.
 */
package com.lanralor.im;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.utils.FrgConversationDiffCallBack;
import com.lanralor.imsdk.db.greendao.ConversationEntity;

/**
 * The launcher's conversation rows: name, last message and unread count, updated by diff.
 */
public class ConversationAdapter extends BaseQuickAdapter<ConversationEntity, BaseViewHolder> {

    public ConversationAdapter() {
        super(R.layout.item_conversation);
        setDiffCallback(new FrgConversationDiffCallBack());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ConversationEntity item) {
        holder.setText(R.id.tv_conversation_name, item.getUserName());
        holder.setText(R.id.tv_conversation_message, item.getLastMessage());
        // The count is always written but hidden when it is zero, so a read conversation shows no
        // badge.
        holder.setText(R.id.tv_conversation_unread, String.valueOf(item.getUnReadCount()));
        holder.getView(R.id.tv_conversation_unread).setVisibility(item.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
