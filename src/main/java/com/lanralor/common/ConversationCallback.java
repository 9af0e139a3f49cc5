package com.lanralor.common;

import com.lanralor.imsdk.db.greendao.ConversationEntity;

/**
 * A conversation update's result, on the main thread.
 */
public interface ConversationCallback {
    void onSuccess(ConversationEntity conversation);

    void onFail(int code, String error);
}
