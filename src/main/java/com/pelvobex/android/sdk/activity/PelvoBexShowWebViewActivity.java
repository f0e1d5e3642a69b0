/*
 * Shows a web page in the base activity's WebView, with title, url and a version flag taken from
 * intent extras in onCreate before initViews applies them. initViews enables JavaScript and wide
 * viewport and adds a payment JavaScript bridge named local_obj only when the APPAAME_PAYMENT
 * extra is present. It also installs CommonWebChromeClient and loads the url with
 * getExtraHeaders() when a network is available. The back key steps through page history first.
 * openUploadIntent and onActivityResult work together through uploadCallback to return one picked
 * image, or null, to the callback's owner.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexPaymentInJavascriptLocalObj;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CommonWebChromeClient;
import com.pelvobex.android.sdk.util.NetworkUtil;

public class PelvoBexShowWebViewActivity extends PelvoBexBaseWebActivity {

    /**
     * These defaults apply when the matching extra is absent: an empty title and url, and "0",
     * which keeps the version line hidden.
     */
    String title = "";
    String url = "";
    String showVersion = "0";

    TextView versionView;

    ValueCallback uploadCallback;

    @Override
    protected final void initViews() {
        super.initViews();

        this.versionView = ((TextView) findViewById(ActivityHelper.getIdResId("pelvobex_web_text_version")));

        setTitleText(title);
        getWebView().getSettings().setUseWideViewPort(true);
        getWebView().getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl below, so the first page load can already reach it.
        if (getIntent().hasExtra("APPAAME_PAYMENT")) {
            getWebView().addJavascriptInterface(new PelvoBexPaymentInJavascriptLocalObj(new PaymentJsCallback(this)), "local_obj");
        }
        getWebView().setWebChromeClient(new CommonWebChromeClient(this));

        // Without a network nothing loads and only a toast is shown; the version line below is
        // still set.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ActivityHelper.showToast(
                    ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
        } else {
            getWebView().loadUrl(url,getExtraHeaders());
        }

        // Only the exact string "1" shows the SDK version. A null, "0" or any other value hides
        // the line.
        if ("1".equals(this.showVersion)) {
            this.versionView.setText(PelvoBex.getInstance().getVersion());
            this.versionView.setVisibility(View.VISIBLE);
        } else {
            this.versionView.setVisibility(View.GONE);
        }

    }

    @Override
    protected final WebViewClient createWebViewClient() {
        return new ShowWebViewClient(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityHelper.getLayoutResId("pelvobex_act_showwebview_menu"));
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("APPAAME_title")) {
                title = intent.getStringExtra("APPAAME_title");
            }
            if (intent.hasExtra("APPAAME_url")) {
                url = intent.getStringExtra("APPAAME_url");
            }
            if (intent.hasExtra("APPAAME_ISSHOW_SDKVERSION")) {
                showVersion = intent.getStringExtra("APPAAME_ISSHOW_SDKVERSION");
            }
        }

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // While the WebView has history, back returns to the previous page and the key is
            // consumed. Only on the first page does the key fall through to the default handling.
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    final static String TAG = PelvoBexShowWebViewActivity.class.getSimpleName();


    public void openUploadIntent(ValueCallback callback) {
        // The callback is kept until a result arrives. A new pick replaces an earlier pending
        // callback without answering it.
        uploadCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "FileUpLoad"), 2888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results arriving with no pending callback, are
        // ignored here.
        if (requestCode != 2888 || uploadCallback == null) {
            return;
        }

        Uri result = null;
        // A cancelled pick or one with no data still answers the callback, with null. The field is
        // then cleared, so a repeated result is ignored.
        if (data != null && resultCode == RESULT_OK) {

            result = data.getData();

        }
        uploadCallback.onReceiveValue(result);
        uploadCallback = null;
    }
}
