/*
 * Shows each Option's name in item_translate_modify. The one equal to the stored selection is
 * coloured blue and the rest dark grey. Matching uses equals on code and name, so any Option with
 * those same two values counts, not only the instance in the list. setSelected stores the choice
 * and redraws all rows, and getSelected returns it, which is null until set.
 */
package com.lanralor.im.chat.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.chat.R;

import java.util.List;
import java.util.Objects;

/**
 * A list of options (translation channels or languages) with one selected.
 */
public class TranslateModifyRvAdapter extends BaseQuickAdapter<TranslateModifyRvAdapter.Option, BaseViewHolder> {
    private Option selected;

    public TranslateModifyRvAdapter(List<Option> options) {
        super(R.layout.item_translate_modify, options);
    }

    public void setSelected(Option option) {
        selected = option;
        // Redraws every row because the positions of the old and new highlighted rows are not
        // tracked.
        notifyDataSetChanged();
    }

    public Option getSelected() {
        return selected;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Option item) {
        holder.setText(R.id.tv_name, item.getName());
        // equals against a null selection is false, so before setSelected every row is grey.
        holder.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(),
                item.equals(selected) ? R.color.color_4791FF : R.color.color_333333));
    }

    /** An option: its code and the name shown; equal when both are. */
    public static class Option {
        private String code;
        private String name;

        public Option() {
        }

        public Option(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            // Objects.equals lets null codes or names match each other. Because of instanceof, an
            // Item and an Option with the same code and name are equal both ways.
            return o instanceof Option && Objects.equals(code, ((Option) o).code) && Objects.equals(name, ((Option) o).name);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal options hash alike.
            return Objects.hash(code, name);
        }
    }

    /** A chosen option, its code read as the value to store. */
    public static class Item extends Option {
        /**
         * The value is stored as the code, so equals and hashCode compare it like any code.
         */
        public Item(String value, String name) {
            super(value, name);
        }

        public String getValue() {
            return getCode();
        }
    }
}
