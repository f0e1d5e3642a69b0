/*
 * Chrome client that copies each page title the notice WebView reports into the activity's title
 * view.
 */
package com.pelvobex.android.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 公告页：显示页面标题
 */
class NoticeChromeClient extends WebChromeClient {

    PelvoBexNoticeActivity activity;

    NoticeChromeClient(PelvoBexNoticeActivity activity) {
        this.activity = activity;
    }

    /**
     * Called again for each new page, so the title follows navigation.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleView.setText(title);
    }
}
