package com.lanralor.im.chat.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker page of the emoji panel (a sticker set or the collected stickers); its tab shows iconUrl.
 */
public class BigEmojiPackage extends EmojiPackage {
    public String iconUrl;
    public List<StickersBean> stickers = new ArrayList<>();
}
