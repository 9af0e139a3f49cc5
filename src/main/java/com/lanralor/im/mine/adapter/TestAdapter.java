/*
 * Lists picked LocalMedia items with their file name and size; the caller chooses the layout,
 * which must contain name_tv and size_tv.
 */
package com.lanralor.im.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.mine.R;
import com.luck.picture.lib.entity.LocalMedia;

public class TestAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {


    public TestAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LocalMedia item) {
        helper.setText(R.id.name_tv, item.getFileName());
        // The size is printed as the raw number from getSize, with no unit formatting.
        helper.setText(R.id.size_tv, String.valueOf(item.getSize()));
    }


}
