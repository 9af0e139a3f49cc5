package com.lanralor.base.oss.core;

/**
 * Where an uploaded file is served.
 */
public class UploadResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
