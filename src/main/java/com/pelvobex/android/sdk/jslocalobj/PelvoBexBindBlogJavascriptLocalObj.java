/*
 * Object exposed to a WebView's JavaScript. Page script calls handleReturnResult with status and
 * data strings, and these are relayed unchanged to the callback given at construction.
 */
package com.pelvobex.android.sdk.jslocalobj;

import android.webkit.JavascriptInterface;

/**
 * Android JavaScript 本地化接口类
 */
public class PelvoBexBindBlogJavascriptLocalObj {
    private PelvoBexBindBlogJavascriptCallback callback;

    public PelvoBexBindBlogJavascriptLocalObj(PelvoBexBindBlogJavascriptCallback callback) {
        this.callback = callback;
    }

    /**
     * The annotation makes the method callable from page script; with a null callback the call is
     * silently dropped.
     */
    @JavascriptInterface
    public void handleReturnResult(String status, String data) {
        if (callback != null) {
            callback.onBindBlogJavascriptCallback(status, data);
        }
    }

    /**
     * Android JavaScript 接口回调接口
     */
    public interface PelvoBexBindBlogJavascriptCallback {
        public void onBindBlogJavascriptCallback(String status, String data);
    }
}
