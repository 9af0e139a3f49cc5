/*
 * Shows the user's collected items in one swipeable list, with a layout per type code. Codes 257
 * (text) and 258 (reply) share the text layout; 259 is image, 260 video, 261 file, 262 location,
 * and 263 uses a generic layout whose body comes from the DTO. Each CollectItem wraps a server
 * ItemsDTO and a type code, and convert reads only the fields that belong to that code, so those
 * fields must be filled before binding. Taps and remove buttons go to OnCollectItemActionListener,
 * and long presses on text items go to OnCollectItemLongClickListener.
 */
package com.lanralor.im.mine.adapter;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.base.http.api.CollectGetListApi;
import com.lanralor.im.mine.R;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.Objects;

import com.lanralor.common.EmojiFilter;
import com.lanralor.common.FileTypeUtils;
import com.lanralor.common.ImageDisplayer;
import com.lanralor.common.ImageLoader;

public class CollectListAdapter extends BaseMultiItemQuickAdapter<CollectListAdapter.CollectItem, BaseViewHolder> {
    /**
     * Read on each bind, so a change only applies to rows bound afterwards.
     */
    public boolean swipeDisabled;
    public OnCollectItemActionListener listener;

    /**
     * The constructor sets only the DTO and the type code; setters fill the per-type display
     * fields, and the fields unrelated to a type stay null or zero.
     */
    public static class CollectItem implements MultiItemEntity {
        public String text;
        public String replyText;
        public String extraText;
        public String imageUrl;
        public String videoUrl;
        public String coverUrl;

        public String fileName;
        public long fileSize;
        public String fileType;
        public String fileExtension;

        public String title;
        public String detail;
        public String thumbnail;

        public CollectGetListApi.Response.ItemsDTO item;
        public int itemType;
        public MsgBean message;

        public void setReplyText(String replyText) {
            this.replyText = replyText;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        /**
         * Equality and hashCode both use only the wrapped DTO, so two wrappers of equal DTOs are
         * one item for getItemPosition even when their display fields differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CollectItem that = (CollectItem) o;
            return Objects.equals(item, that.item);
        }

        public String getExtraText() {
            return extraText;
        }

        public void setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public void setExtraText(String extraText) {
            this.extraText = extraText;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public CollectGetListApi.Response.ItemsDTO getItem() {
            return item;
        }

        public CollectItem(CollectGetListApi.Response.ItemsDTO item, int itemType) {
            this.item = item;
            this.itemType = itemType;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getText() {
            return text;
        }

        public String getReplyText() {
            return replyText;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public MsgBean getMessage() {
            return message;
        }

        @Override
        public int hashCode() {
            return Objects.hash(item);
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setMessage(MsgBean message) {
            this.message = message;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public CollectListAdapter(boolean swipeDisabled) {
        // Starts with no data. A type code must be registered here before any item carrying it is
        // bound.
        super(null);
        addItemType(257, R.layout.item_ac_collect_list_text);
        // Text and reply share one layout; the two types differ only in which string convert
        // shows.
        addItemType(258, R.layout.item_ac_collect_list_text);
        addItemType(259, R.layout.item_ac_collect_list_image);
        addItemType(260, R.layout.item_ac_collect_list_video);
        addItemType(261, R.layout.item_ac_collect_list_file);
        addItemType(262, R.layout.item_ac_collect_list_location);
        addItemType(263, R.layout.item_ac_collect_list);
        this.swipeDisabled = swipeDisabled;
    }

    public void setItemLongClickListener(OnCollectItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CollectItem item) {
        // Set for every type, so each registered layout must contain tv_name and tv_date.
        holder.setText(R.id.tv_name, item.getItem().getNickNameOrRemark());
        holder.setText(R.id.tv_date, item.getItem().getCreateTime());

        switch (item.getItemType()) {
            case 257:
                TextView textView = holder.getView(R.id.tv_text_content);
                // A fresh EmojiFilter at 22.0F replaces the view's filters on each bind. It is
                // installed before setText because TextView runs its filters on text that is set,
                // so setting the text first would leave it unfiltered.
                textView.setFilters(new InputFilter[]{new EmojiFilter(getContext(), 22.0F)});
                holder.setText(R.id.tv_text_content, item.getText());
                break;
            case 258:
                TextView replyTextView = holder.getView(R.id.tv_text_content);
                replyTextView.setFilters(new InputFilter[]{new EmojiFilter(getContext(), 22.0F)});
                // Reply items show replyText, not text.
                holder.setText(R.id.tv_text_content, item.getReplyText());
                break;
            case 259:
                // Image and video types need message to be set, because the stored content width
                // and height are read from it and passed with the URL to ImageDisplayer.
                MsgBean imageInfoBean = item.getMessage();
                float width = imageInfoBean.getImageMsgContent().getWidth();
                float height = imageInfoBean.getImageMsgContent().getHeight();
                ImageDisplayer.display(holder.getView(R.id.iv), null, item.getImageUrl(), width, height, false);
                break;
            case 260:
                MsgBean videoInfoBean = item.getMessage();
                float cWidth = videoInfoBean.getVideoMsgContent().getWidth();
                float cHeight = videoInfoBean.getVideoMsgContent().getHeight();
                ImageDisplayer.display(holder.getView(R.id.iv), null, item.getVideoUrl(), cWidth, cHeight, false);
                break;
            case 261:
                holder.setText(R.id.tv_file_name, item.fileName);
                // fileExtension must be non-null. Example: extension "pdf" with fileSize 1536
                // gives 1536 / 1024 at two decimals, shown as "PDF 1.50KB".
                holder.setText(R.id.tv_file_info, item.fileExtension.toUpperCase() + " " + ConvertUtils.byte2FitMemorySize(item.fileSize, 2));

                // The label and the icon come from fileType, not fileExtension, so both fields
                // need values for a file row.
                holder.setText(R.id.tv_file_extension, FileTypeUtils.getTypeLabel(item.fileType));
                holder.setBackgroundResource(R.id.iv_thumb_file, FileTypeUtils.getIconRes(item.fileType));
                break;
            case 262:
                holder.setText(R.id.tv_title, item.title);
                holder.setText(R.id.tv_detail, item.detail);

                // Loaded with no placeholder or error image, unlike the avatars elsewhere.
                ImageLoader.getInstance().load(item.thumbnail).into(holder.getView(R.id.iv));
                break;
            default:
                // Type 263 ends up here and shows the DTO's body text.
                holder.setText(R.id.tv_text_content, item.getItem().getBody());
                break;
        }

        // Looked up for every type, so every registered layout needs swipe_layout, area_content
        // and bt_remove.
        final SwipeMenuLayout swipeMenuLayout = holder.findView(R.id.swipe_layout);
        swipeMenuLayout.setSwipeEnable(!swipeDisabled);

        // Rebound on every bind to capture this row's item; positions are resolved when the tap
        // happens.
        holder.getView(R.id.area_content).setOnClickListener(v -> onContentClick(item, v));
        holder.getView(R.id.bt_remove).setOnClickListener(v -> onRemoveClick(swipeMenuLayout, item, v));

        holder.getView(R.id.area_content).setOnLongClickListener(v -> onContentLongClick(item, holder, v));
    }

    /**
     * Returns true for every type, so the press is consumed and no click follows it, even on rows
     * that report nothing.
     */
    private boolean onContentLongClick(CollectItem item, BaseViewHolder holder, View v) {
        // Long press is only handled for text and reply items
        switch (item.getItemType()) {
            case 257:
            case 258:
                if (longClickListener != null) {
                    // Hands over the text view itself, and the position is looked up at press
                    // time.
                    longClickListener.onItemLongClick(holder.getView(R.id.tv_text_content), item, getItemPosition(item));
                }
                break;
        }
        return true;
    }

    private void onRemoveClick(SwipeMenuLayout swipeMenuLayout, CollectItem item, View v) {
        if (listener != null) {
            listener.onItemRemove(swipeMenuLayout, item, getItemPosition(item));
        }
    }

    private void onContentClick(CollectItem item, View v) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    /**
     * An overload with its own listener type; it does not replace the base adapter's item-click
     * listener.
     */
    public void setOnItemClickListener(OnCollectItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnCollectItemActionListener {
        void onItemClick(CollectItem item);

        void onItemRemove(SwipeMenuLayout swipeMenuLayout, CollectItem item, int position);
    }

    public interface OnCollectItemLongClickListener {
        void onItemLongClick(View v, CollectItem item, int position);
    }

    /**
     * May stay null, in which case long presses on text rows are still consumed but reported
     * nowhere.
     */
    public OnCollectItemLongClickListener longClickListener;
}
