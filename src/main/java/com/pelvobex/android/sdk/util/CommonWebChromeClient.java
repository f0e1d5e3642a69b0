package com.pelvobex.android.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelvobex.android.sdk.activity.PelvoBexShowWebViewActivity;

/**
 * Routes page alerts and file-chooser requests to the hosting activity; file choosing assumes that
 * activity is an PelvoBexShowWebViewActivity.
 */
public class CommonWebChromeClient extends WebChromeClient {

    Activity activity;

    public CommonWebChromeClient(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            final JsResult result) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", new AlertOkListener(this, result));
        // Not cancelable, so the OK button is the only way to dismiss and the JsResult is always
        // answered.
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
        return true;
    }

    // File chooser hooks called by the WebView; all forward to the activity's upload intent
    public void openFileChooser(ValueCallback uploadMsg) {
        ((PelvoBexShowWebViewActivity) activity).openUploadIntent(uploadMsg);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        ((PelvoBexShowWebViewActivity) activity).openUploadIntent(uploadMsg);
    }

    /**
     * All three chooser overloads ignore acceptType and capture and forward only the callback.
     */
    public void openFileChooser(ValueCallback uploadMsg,
            String acceptType, String capture) {
        ((PelvoBexShowWebViewActivity) activity).openUploadIntent(uploadMsg);
    }
}
