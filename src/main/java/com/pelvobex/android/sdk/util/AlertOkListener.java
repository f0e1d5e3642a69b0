/*
 * OK handler for a page's JavaScript alert. It must confirm the JsResult, or the page stays
 * blocked waiting on the alert, and it then closes the dialog.
 */
package com.pelvobex.android.sdk.util;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 网页 alert 的确定按钮：确认 JsResult 并关闭对话框
 */
class AlertOkListener implements DialogInterface.OnClickListener {

    final CommonWebChromeClient client;
    final JsResult result;

    AlertOkListener(CommonWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
        dialog.dismiss();
    }
}
