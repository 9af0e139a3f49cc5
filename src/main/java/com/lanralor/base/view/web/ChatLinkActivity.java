package com.lanralor.base.view.web;

import android.content.Context;
import android.content.Intent;

/**
 * A link of a chat (or a web address tapped in a message) in the in-app web view.
 */
public class ChatLinkActivity extends WebViewActivity {

    public static void startWithUrl(Context context, int type, String url, String fp) {
        context.startActivity(new Intent(context, ChatLinkActivity.class).putExtra("url", url));
    }

    public static void startWithLink(Context context, int type, String url, String name, String icon, String tagId) {
        startWithUrl(context, type, url, tagId);
    }
}
