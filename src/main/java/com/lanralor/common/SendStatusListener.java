package com.lanralor.common;

/**
 * Read receipts for sent messages, on the main thread.
 */
public interface SendStatusListener {
    void onStatusChanged(String fp, String targetId, int status, long readCount, long totalCount);
}
