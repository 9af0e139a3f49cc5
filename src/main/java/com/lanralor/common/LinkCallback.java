package com.lanralor.common;

import com.lanralor.imsdk.http.api.ChatLinkGetListApi;

/**
 * A chat link's save or delete, on the main thread.
 */
public interface LinkCallback {
    void onSuccess(ChatLinkGetListApi.ChatLinkDTO dto);

    void onFail(int code, String msg);
}
