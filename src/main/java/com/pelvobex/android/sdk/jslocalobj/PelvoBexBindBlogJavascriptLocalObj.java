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

    @JavascriptInterface
    public void handleReturnResult(String blogName, String openId) {
        if (callback != null) {
            callback.onBindBlogJavascriptCallback(blogName, openId);
        }
    }

    /**
     * Android JavaScript 接口回调接口
     */
    public interface PelvoBexBindBlogJavascriptCallback {
        public void onBindBlogJavascriptCallback(String blogName, String openId);
    }
}
