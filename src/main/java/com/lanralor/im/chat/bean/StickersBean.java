package com.lanralor.im.chat.bean;

import com.lanralor.common.GameRandom;

/**
 * A sticker: its key and images, size, whether it belongs to a set, and for the game stickers (ids
 * "-10001", "-10002") the game type and result.
 */
public class StickersBean {
    private String id;
    private String stickersKey;
    private String fileName;
    private String thumbUrl;
    private String contentUrl;
    private int width;
    private int height;
    private long size;
    private boolean isStickersSet;
    private int type;
    private String result;

    public StickersBean() {
    }

    /** A game sticker: dice (type 1) or rock-paper-scissors (type 2). */
    public StickersBean(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getStickersKey() {
        return stickersKey;
    }

    public void setStickersKey(String stickersKey) {
        this.stickersKey = stickersKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isStickersSet() {
        return isStickersSet;
    }

    public void setIsStickersSet(boolean isStickersSet) {
        this.isStickersSet = isStickersSet;
    }

    public int getType() {
        return type;
    }

    /** A game sticker draws a new result on each call. */
    public String getResult() {
        return type == 1 ? "" + GameRandom.randomDice() : type == 2 ? "" + GameRandom.randomGuess() : result;
    }
}
