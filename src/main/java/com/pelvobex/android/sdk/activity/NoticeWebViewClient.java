/*
 * Adds nothing; all behavior is inherited from ShowWebViewClient.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 公告页：链接在本页打开，带上请求头
 */
class NoticeWebViewClient extends ShowWebViewClient {

    NoticeWebViewClient(PelvoBexNoticeActivity activity) {
        super(activity);
    }
}
