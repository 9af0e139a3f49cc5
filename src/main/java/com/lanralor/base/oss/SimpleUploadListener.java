package com.lanralor.base.oss;

import com.lanralor.base.oss.core.UploadResult;

/**
 * An UploadListener that ignores what it isn't given an override for.
 */
public class SimpleUploadListener implements UploadListener {
    @Override
    public void onSuccess(String fileName, UploadResult result) {
    }

    @Override
    public void onFail(String fileName, Exception e) {
    }
}
