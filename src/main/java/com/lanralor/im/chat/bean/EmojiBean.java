package com.lanralor.im.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of an emoji grid: its drawable, its kind (1 emoji, 2 empty placeholder, 3 delete key) and
 * its index into EmojiFilter.EMOJI_TEXTS.
 */
public class EmojiBean implements MultiItemEntity {
    public int resId;
    public int itemType;
    public int index;

    public EmojiBean(int resId, int itemType, int index) {
        this.resId = resId;
        this.itemType = itemType;
        this.index = index;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
