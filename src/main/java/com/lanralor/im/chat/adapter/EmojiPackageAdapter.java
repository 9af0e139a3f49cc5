/*
 * Binds each package to one square cell of item_chat_emoji. A BigEmojiPackage shows its remote
 * icon, and any other package shows a bundled drawable.
 */
package com.lanralor.im.chat.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.bean.BigEmojiPackage;
import com.lanralor.im.chat.bean.EmojiPackage;

import java.util.List;

import com.lanralor.common.ImageLoader;

/**
 * The tabs under the emoji panel, one per page; the selected one has a grey background.
 */
public class EmojiPackageAdapter extends BaseQuickAdapter<EmojiPackage, BaseViewHolder> {

    public EmojiPackageAdapter(List<EmojiPackage> data) {
        super(R.layout.item_chat_emoji, data);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder holder, int viewType) {
        // Copies the layout height into the width so each cell is square. A MATCH_PARENT or
        // WRAP_CONTENT height copies that same mode.
        holder.itemView.getLayoutParams().width = holder.itemView.getLayoutParams().height;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EmojiPackage item) {
        ImageView icon = holder.getView(R.id.iv_emoji);
        if (item instanceof BigEmojiPackage) {
            ImageLoader.getInstance().loadImage(getContext(), ((BigEmojiPackage) item).iconUrl, icon);
        } else {
            icon.setImageResource(item.iconRes);
        }
        // Resource 0 clears the background, which a recycled cell would otherwise keep from its
        // last item.
        icon.setBackgroundResource(item.isSelect ? R.color.color_eeeeee : 0);
    }
}
