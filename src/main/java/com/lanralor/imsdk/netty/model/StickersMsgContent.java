/*
 * Describes one sticker. The factory sets every field and the getters only read them. MsgBean
 * serializes this object with Gson, so the field names become the JSON keys of the message
 * content.
 */
package com.lanralor.imsdk.netty.model;

/**
 * A sticker message's content: the sticker's key, file name, picture and thumbnail addresses, size
 * in pixels and bytes, and whether it belongs to a sticker package.
 */
public class StickersMsgContent {
    private String id;
    private String fileName;
    private String thumbImg;
    private String img;
    private int width;
    private int height;
    private long size;
    private boolean stickersSet;

    /**
     * The only way to set the fields, since there are no setters. Each argument maps to one field,
     * for example stickersKey to id and contentUrl to img.
     */
    public static StickersMsgContent obtain(String stickersKey, String fileName, String thumbUrl, String contentUrl,
                                            int width, int height, long size, boolean isStickersSet) {
        StickersMsgContent c = new StickersMsgContent();
        c.id = stickersKey;
        c.fileName = fileName;
        c.thumbImg = thumbUrl;
        c.img = contentUrl;
        c.width = width;
        c.height = height;
        c.size = size;
        c.stickersSet = isStickersSet;
        return c;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImg() {
        return img;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public boolean isStickersSet() {
        return stickersSet;
    }
}
