/*
 * Shows a notice web page. onCreate sets the layout and calls initViews, which configures the
 * WebView with no cache and no zoom, attaches NoticeWebViewClient and NoticeChromeClient, and
 * loads the page with the base class's extra headers only when a network is available. The back
 * key is ignored, so the screen is left only through CloseClickListener on the close button.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.ValidationUtil;

/**
 * 游戏公告
 */
public class PelvoBexNoticeActivity extends PelvoBexBaseWebActivity {
	
	public static final String TAG = PelvoBexNoticeActivity.class.getSimpleName();

	ImageButton closeButton;

	TextView titleView;
	
	WebChromeClient chromeClient = new NoticeChromeClient(this);

	@Override
	protected final WebViewClient createWebViewClient() {
		return new NoticeWebViewClient(this);
	}
	
	@Override
	protected final void initViews() {
		
		webView = ((WebView) findResView("pelvobex_web_container"));

		if (ValidationUtil.isNotNull(webView)) {
			webView.requestFocus();
			webView.getSettings().setUseWideViewPort(true);
			// LOAD_NO_CACHE fetches the notice fresh on every load.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.setWebViewClient(createWebViewClient());
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		}
		webView.setWebChromeClient(chromeClient);

		this.closeButton = (ImageButton) findViewById(ActivityHelper
				.getIdResId("mCloseView_pelvobex_view_notice"));

		this.titleView = ((TextView) findViewById(ActivityHelper
				.getIdResId("mTitleView_pelvobex_view_notice")));

		// Without a network only a toast appears and the page stays empty.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityHelper.showToast(
					ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
		} else {
			String url = "https://api.notice-service.example/notice.php";
			getWebView().loadUrl(url, getExtraHeaders());
		}

		this.closeButton.setOnClickListener(new CloseClickListener(this));

	}


	/**
	 * Left empty so the back key does nothing.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ActivityHelper.getLayoutResId("pelvobex_view_notice"));
		
		initViews();
	}

}
