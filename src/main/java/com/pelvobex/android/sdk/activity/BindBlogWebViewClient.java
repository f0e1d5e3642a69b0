/*
 * Keeps navigation inside the WebView and sends the activity's request headers with it. It also
 * shows the progress bar when a page starts loading and hides it when the page finishes.
 */
package com.pelvobex.android.sdk.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 第三方登录页面的 WebViewClient：页面内跳转带上请求头，加载时显示进度条
 */
final class BindBlogWebViewClient extends WebViewClient {

	private final PelvoBexBindBlogActivity activity;

	BindBlogWebViewClient(PelvoBexBindBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Records the latest URL on the activity before loading it.
		activity.pageUrl = url;
		// Loading by hand adds the request headers to in-page navigation; returning true stops the
		// WebView's own load, so each page loads only once.
		view.loadUrl(url, activity.getRequestHeaders());
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}
}
