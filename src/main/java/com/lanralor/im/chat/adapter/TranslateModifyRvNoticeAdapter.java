/*
 * Lists TranslateItem entries, starting from an empty list. Each name is blue when that item's own
 * selected flag is set and grey otherwise. There is no single stored selection as in
 * TranslateModifyRvAdapter, so several items can be marked at once.
 */
package com.lanralor.im.chat.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.chat.R;

import java.util.ArrayList;

/**
 * Translation channels or languages for a group notice, the selected ones marked.
 */
public class TranslateModifyRvNoticeAdapter extends BaseQuickAdapter<TranslateModifyRvNoticeAdapter.TranslateItem, BaseViewHolder> {

    public TranslateModifyRvNoticeAdapter() {
        // The list starts empty, and items are added later through the base adapter's data
        // methods.
        super(R.layout.item_translate_modify, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TranslateItem item) {
        holder.setText(R.id.tv_name, item.getName());
        // The flag is read only at bind, so after it changes the row must be notified before its
        // colour updates.
        holder.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(),
                item.selected ? R.color.color_4791FF : R.color.color_333333));
    }

    /** A channel (its id) or a language (its slug), by name. */
    public static class TranslateItem {
        private final String id;
        private final String name;
        /**
         * Public and mutable, unlike the final id and name.
         */
        public boolean selected;

        public TranslateItem(String id, String name, boolean selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
