/*
 * Receives bind results from the page's JavaScript bridge and passes status and data to
 * handleBindResponse on the UI thread.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.jslocalobj.PelvoBexBindBlogJavascriptLocalObj;

/**
 * 第三方登录页面的 JS 回调：在主线程处理绑定结果
 */
final class BindBlogJsCallback implements PelvoBexBindBlogJavascriptLocalObj.PelvoBexBindBlogJavascriptCallback {

	private final PelvoBexBindBlogActivity activity;

	BindBlogJsCallback(PelvoBexBindBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBindBlogJavascriptCallback(final String status, final String data) {
		// Bridge calls arrive on a background thread, but views may only be changed on the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.handleBindResponse(status, data);
			}
		});
	}
}
