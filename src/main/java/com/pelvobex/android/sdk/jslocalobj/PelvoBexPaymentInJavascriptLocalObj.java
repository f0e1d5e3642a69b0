/*
 * Object exposed to a WebView's JavaScript for payment pages. Its two script-callable methods
 * relay the page's result string unchanged to the matching method of the callback given at
 * construction.
 */
package com.pelvobex.android.sdk.jslocalobj;

import android.webkit.JavascriptInterface;

/**
 * 支付 本地化接口类
 */
public class PelvoBexPaymentInJavascriptLocalObj {
    private PelvoBexPaymentInJavascriptCallback callback;

    public PelvoBexPaymentInJavascriptLocalObj(PelvoBexPaymentInJavascriptCallback callback) {
        this.callback = callback;
    }

    /**
     * Each entry point checks the callback for null, so calls made when none was given do nothing.
     */
    @JavascriptInterface
    public void onpay(String result) {
        if (callback != null) {
            callback.onpay(result);
        }
    }

    @JavascriptInterface
    public void onpaywapcomplete(String result) {
        if (callback != null) {
            callback.onpaywapcomplete(result);
        }
    }

    /**
     * Android JavaScript 接口回调接口
     */
    public interface PelvoBexPaymentInJavascriptCallback {
        public void onpay(String result);
        public void onpaywapcomplete(String result);
    }
}
