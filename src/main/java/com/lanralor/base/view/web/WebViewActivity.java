package com.lanralor.base.view.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.databinding.ActivityWebViewBinding;

/**
 * Shows a web page; the title bar takes the page's title.
 */
public class WebViewActivity extends BaseActivity<ActivityWebViewBinding> {

    /** Opens the page; type tells what it is for (1: a guide) and every type is shown alike. */
    public static void start(Context context, int type, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    public void initView() {
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.setWebViewClient(new WebViewClient());
        mBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mBinding.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onEvent() {
    }

    @Override
    public boolean onHandleOnBackPressed() {
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack();
            return true;
        }
        return false;
    }
}
