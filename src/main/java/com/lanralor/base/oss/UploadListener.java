package com.lanralor.base.oss;

import com.lanralor.base.oss.core.UploadResult;

/**
 * The outcome of an upload; callName is the uploaded file's name.
 */
public interface UploadListener {
    void onSuccess(String callName, UploadResult result);

    void onFail(String callName, Exception e);
}
