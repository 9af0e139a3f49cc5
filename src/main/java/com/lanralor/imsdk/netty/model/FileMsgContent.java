package com.lanralor.imsdk.netty.model;

import java.io.File;

/**
 * A file message's content: its address, name and size in bytes.
 */
public class FileMsgContent {
    private String url;
    private String name;
    private long size;

    /** A local file, uploaded before sending. */
    public static FileMsgContent obtain(String path) {
        FileMsgContent c = new FileMsgContent();
        File file = new File(path);
        c.url = path;
        c.name = file.getName();
        c.size = file.length();
        return c;
    }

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
