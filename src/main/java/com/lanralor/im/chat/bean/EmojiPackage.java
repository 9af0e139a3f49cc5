package com.lanralor.im.chat.bean;

import java.util.List;

/**
 * One page of the emoji panel: the emoji it shows, the drawable of its tab, and whether its tab is
 * the selected one.
 */
public class EmojiPackage {
    public String id;
    public boolean isSelect;
    public int iconRes;
    public List<EmojiBean> emojis;
}
