/*
 * Keeps every link inside the same WebView, loading it with the activity's extra headers.
 */
package com.pelvobex.android.sdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页：链接在本页打开，带上请求头
 */
class ShowWebViewClient extends WebViewClient {

    PelvoBexBaseWebActivity activity;

    ShowWebViewClient(PelvoBexBaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url, activity.getExtraHeaders());
        // Returning true marks the URL as handled, so the WebView does not load it a second time
        // itself.
        return true;
    }
}
