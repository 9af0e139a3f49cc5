package com.lanralor.common;

import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.List;

/**
 * A chat's history pages, on the main thread: each page is oldest first.
 */
public interface MessageLoadListener {
    /** A page; scrollToBottom is true for the newest page (a first load). */
    void onMessagesLoaded(List<MsgBean> messages, boolean scrollToBottom);

    /** After a first load: the page and the number of messages the chat holds. */
    void onTotalCountLoaded(List<MsgBean> messages, int totalCount);

    /** No older messages. */
    void onLoadEmpty();
}
