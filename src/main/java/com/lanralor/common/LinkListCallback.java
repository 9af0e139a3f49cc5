package com.lanralor.common;

import com.lanralor.imsdk.http.api.ChatLinkGetListApi;

import java.util.List;

/**
 * A chat's links, on the main thread; isAdd asks for the loading row.
 */
public interface LinkListCallback {
    void onSuccess(List<ChatLinkGetListApi.ChatLinkDTO> links, boolean isAdd);

    void onFail(int code, String msg);
}
