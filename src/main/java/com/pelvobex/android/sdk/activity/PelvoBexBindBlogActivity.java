/*
 * Loads a blog-binding web page in a WebView that has JavaScript enabled and a "local_obj" bridge
 * backed by BindBlogJsCallback. onCreate reads "weibo_type", then calls initViews, which picks the
 * title, configures the WebView and, when online, loads a URL built from ApiConfig.bindBlogUrl,
 * weiboType, the account pid and bindType. handleBindResponse turns a status string and a data
 * string into a result for the caller or a toast. The title bar always shows back and hides the
 * right button.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pelvobex.android.sdk.config.ApiConfig;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexBindBlogJavascriptLocalObj;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.JsonParser;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PelvoBexBindBlogActivity extends PelvoBexBaseActivity {
     private static final String TAG = PelvoBexBindBlogActivity.class.getSimpleName();

    /**
     * The headers are built lazily by getRequestHeaders and passed to loadUrl.
     */
    private Map  requestHeaders;
    /**
     * 网页容器
     */
    private WebView webView;

    /**
     * 加载动画
     */
    ProgressBar progressBar;

    /**
     * 当前URL
     */
    String pageUrl;

    /**
     * This is set from the "weibo_type" extra in onCreate. A value of 1 picks the
     * "pelvobex_hint_bindblog_sina" title, and any other value picks the "qq" title.
     */
    int weiboType = 0;


    /** 绑定类型 */

    int bindType = 1;

    @Override
    protected final void initViews() {

        // 调用基类方法
        super.initViews();

        // 设置标题
        this.setTitleText(1 == this.weiboType
                ? this.getString(ActivityHelper.getStringResId("pelvobex_hint_bindblog_sina"))
                : this.getString(ActivityHelper.getStringResId("pelvobex_hint_bindblog_qq")));

        // 将控件与布局绑定
        this.progressBar = (ProgressBar) findResView("pelvobex_pgb_loading");
        // The layout must contain the web container, because this WebView is used below without a
        // null check.
        this.webView = (WebView) this.findResView("pelvobex_web_container");

        // 为WebView获取焦点
        this.webView.requestFocus();

        // 启用JS
        this.webView.getSettings().setJavaScriptEnabled(true);

        // 添加JS类给本地对象对应JS对象
        this.webView.addJavascriptInterface(new PelvoBexBindBlogJavascriptLocalObj(
                new BindBlogJsCallback(this)), "local_obj");

        // 设置缓存策略
        this.webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        // 设置缩放和内置缩放控制
        this.webView.getSettings().setSupportZoom(false);

        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持js打开新窗口

        // 设置插件状态
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // 设置内置缩放控制
        this.webView.getSettings().setBuiltInZoomControls(false);

        // 设置WebViewClient
        this.webView.setWebViewClient(new BindBlogWebViewClient(this));
        this.webView.setWebChromeClient(new BindBlogChromeClient(this));

        // 设置滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // When offline, only a toast is shown, and pageUrl stays null. Otherwise, for example,
        // weiboType 1, pid 42 and bindType 1 give the query
        // "?v=3&mode=1&access=2&pid=42&bindtype=1".
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 提示网络
            ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
        } else {

            // 设置URL
            this.pageUrl = String.format("%s?v=%s&mode=%d&access=2&pid=%d&bindtype=%s",
                    ApiConfig.bindBlogUrl, "3",
                    this.weiboType, AccountManager.getInstance().getPid(), bindType);

            // 加载指定页面

            webView.loadUrl(this.pageUrl, getRequestHeaders());
        }

    }

    /**
     * The modes are fixed whatever the flag, so this screen never shows the root menu buttons.
     */
    @Override
    final int getLeftButtonMode() {
        // 左边按钮显示返回
        return PelvoBexBaseActivity.LEFTBUTTON_BACK;
    }

    @Override
    final int getRightButtonMode() {
        // 右边按钮隐藏
        return PelvoBexBaseActivity.RIGHTBUTTON_GONE;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the orientation, flag and window features are set before the layout
        // is inflated.
        super.onCreate(savedInstanceState);

        // 设置内容布局
        this.setContentView(ActivityHelper.getLayoutResId("pelvobex_act_bind_blog"));

        // 取得传递参数
        Intent intent = getIntent();
        // If the extra is missing, weiboType keeps its default of 0 and the "qq" title is used.
        if (null != intent && intent.hasExtra("weibo_type")) {
            this.weiboType = intent.getIntExtra("weibo_type", 1);
        }

        // 初始化数据
        initViews();
    }

    /**
     * 处理绑定返回结果
     * 
     * @param status 状态数据
     * @param data 返回数据
     */
    protected final void handleBindResponse(String status, String data) {

        // 接收回传的意图
        Intent intent = getIntent();

        // 获取状态码
        JSONObject json = JsonParser.parse(status);

        // Status "1" with a parsable data object returns RESULT_OK and finishes. Status "-1" shows
        // msg and finishes without a result, so the caller sees Android's default RESULT_CANCELED.
        // An unparsable status goes through onBackPressed, which in BACK mode finishes with
        // RESULT_OK. Any other status, or unparsable data, leaves the screen open.
        if (ValidationUtil.isNotEmpty(json)) {
            String statusStr = json.optString("status");
            if(statusStr.equals("1")){
                json = JsonParser.parse(data);
                if (ValidationUtil.isNotEmpty(json)) {
                    // The launching intent is reused as the result, so the caller also gets back
                    // the original extras, such as weibo_type.
                    intent.putExtra("json", json.toString());
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }else if (statusStr.equals("-1")) {
                 ActivityHelper.showToast(json.optString("msg"));
                 finish();
            }

        }else {
            // 返回上一层
            this.onBackPressed();
        }

    }

    /**
     * 获取请求头
     */
    protected final Map getRequestHeaders() {
        // The map is created once and reused, and the header is added only if it is not already
        // there.
        if (requestHeaders==null) {
            requestHeaders = new HashMap();
        }
        
        if (!requestHeaders.containsKey("User-Agent1")) {
            // 设置Header
         requestHeaders.put("User-Agent1", RequestParams.getUserAgent());
        }
        
        return requestHeaders;
    }
    
}
