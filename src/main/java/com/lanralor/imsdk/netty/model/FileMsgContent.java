package com.lanralor.imsdk.netty.model;

/**
 * A file message's content: its address, name and size in bytes.
 */
public class FileMsgContent {
    private String url;
    private String name;
    private long size;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
