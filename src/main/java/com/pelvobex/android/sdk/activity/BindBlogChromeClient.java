/*
 * Copies the WebView's load progress, from 0 to 100, into the bind-blog activity's progress bar.
 */
package com.pelvobex.android.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 第三方登录页面的 WebChromeClient：显示加载进度
 */
final class BindBlogChromeClient extends WebChromeClient {

	private final PelvoBexBindBlogActivity activity;

	BindBlogChromeClient(PelvoBexBindBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The base call runs before the bar is updated.
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setProgress(newProgress);
	}
}
