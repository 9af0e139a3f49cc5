package com.lanralor.common;

import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.List;

/**
 * A chat screen's history pages, on the main thread; each list is oldest first and may be changed.
 */
public interface MsgLoadCallback {
    /** A page; isFirst for the newest page. */
    void onLoaded(List<MsgBean> list, boolean isFirst);

    void onLoading();

    /** The newest page again, replacing the rows on screen. */
    void onRefreshed(List<MsgBean> list, int position);
}
