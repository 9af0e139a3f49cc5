/*
 * Describes the request that adds a sticker to the user's collection. A caller fills in the owner,
 * the sticker key, the image addresses, the width and height, and the size through setters. Each
 * setter returns the same object, so the calls can be chained. getApi gives the server path the
 * request goes to.
 */
package com.lanralor.im.chat.api;

import androidx.annotation.NonNull;

import com.lanralor.common.ApiRequest;

/**
 * Adds a sticker to the user's collected stickers.
 */
public class StickersCollectAddApi implements ApiRequest {
    private String userUid;
    private String stickersKey;
    private String contentUrl;
    private String thumbUrl;
    /**
     * Numeric fields the caller never sets stay 0, and unset strings stay null. None of the
     * setters check their value.
     */
    private int width;
    private int height;
    private long size;

    public StickersCollectAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public StickersCollectAddApi setStickersKey(String stickersKey) {
        this.stickersKey = stickersKey;
        return this;
    }

    public StickersCollectAddApi setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public StickersCollectAddApi setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public StickersCollectAddApi setWidth(int width) {
        this.width = width;
        return this;
    }

    public StickersCollectAddApi setHeight(int height) {
        this.height = height;
        return this;
    }

    public StickersCollectAddApi setSize(long size) {
        this.size = size;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickers/collect/add";
    }
}
