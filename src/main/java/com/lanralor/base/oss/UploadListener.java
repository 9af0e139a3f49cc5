package com.lanralor.base.oss;

import com.lanralor.base.oss.core.UploadResult;

/**
 * The outcome of an upload; fileName is the uploaded file's name.
 */
public interface UploadListener {
    void onSuccess(String fileName, UploadResult result);

    void onFail(String fileName, Exception e);
}
