/*
 * Extends the base screen with a WebView held in "pelvobex_web_container". After the base title
 * bar setup, initViews looks up the view, and only if it exists turns off caching and zoom, turns
 * plugins on, and installs the client built by the subclass's createWebViewClient. getExtraHeaders
 * builds a header map once, with a "User-Agent1" entry from RequestParams, and returns that same
 * map on later calls.
 */
package com.pelvobex.android.sdk.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Web基础Activity
 */
public abstract class PelvoBexBaseWebActivity extends PelvoBexBaseActivity {
    // <editor-fold defaultstate="collapsed" desc="常量">
    /**
     * 日志标签
     */
    private static final String TAG = PelvoBexBaseWebActivity.class.getSimpleName();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="变量">
    /**
     * 网页容器
     */
    protected WebView webView;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="抽象成员方法">
    /**
     * 生成WebViewClient
     */
    protected abstract WebViewClient createWebViewClient();

    /**
     * 额外请求头
     */
    private Map  extraHeaders;
    
    /**
     * 获取额外请求头
     */
    protected final Map getExtraHeaders() {
        // The map is created on the first call and kept, so every caller shares one instance.
        if (extraHeaders==null) {
            extraHeaders = new HashMap();
        }
        
        // The header is added only once, so later calls keep the first user-agent value.
        if (!extraHeaders.containsKey("User-Agent1")) {
            // 设置Header
         extraHeaders.put("User-Agent1", RequestParams.getUserAgent());
        }
        
        return extraHeaders;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="回调方法">
    @Override
    protected void initViews() {
        // 调用基类方法
        super.initViews();

        // 将WebView与布局文件绑定
        this.webView = (WebView) this.findResView("pelvobex_web_container");

        // 如果WebView初始化成功
        if (ValidationUtil.isNotNull(this.webView)) {

            // 为WebView获取焦点
            webView.requestFocus();

            // 设置缓存策略
            webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
            // 设置缩放和内置缩放控制
            webView.getSettings().setSupportZoom(false);
            // 设置插件状态
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // 设置内置缩放控制
            webView.getSettings().setBuiltInZoomControls(false);

            // 设置WebView客户端
            webView.setWebViewClient(createWebViewClient());

            // 设置滚动条样式
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
    // </editor-fold>

    /**
     * 获得webview对象
     * 
     * @return WebView
     */
    public final WebView getWebView() {
        // This returns null if the layout has no web container or initViews has not yet run.
        return this.webView;
    }
}
