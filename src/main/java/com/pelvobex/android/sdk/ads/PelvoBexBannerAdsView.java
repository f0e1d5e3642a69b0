/*
 * Shows a banner ad inside a RelativeLayout. loadAds works out the banner size and sends an HTTP
 * ad request, and the reply goes to a BannerRequestCallback bound to this view.
 * downloadBannerImage starts a background download that reports to the view's handler, and
 * openAdLink hands the stored ad's link to an ACTION_VIEW activity.
 */
package com.pelvobex.android.sdk.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvobex.android.sdk.config.AdInfo;
import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ImageDownloadTask;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

/**
 * 应用内嵌广告
 */
public class PelvoBexBannerAdsView extends RelativeLayout {
    private static final String TAG = PelvoBexBannerAdsView.class.getSimpleName();

    Context context;
    Resources resources;

    ImageView bannerImage;

    /**
     * Both stay 0 until loadAds runs with a network available, which fills them in pixels from
     * dimension resources before building the request.
     */
    int bannerWidth = 0;
    int bannerHeight = 0;

    String adId;

    /**
     * openAdLink reads linkUrl from this object without a null check, so it must be assigned
     * before that call.
     */
    AdInfo adInfo;

    AccountHelper adRequester;

    Handler handler;

    /**
     * The three constructors do the same setup, so the view works whether it is built in code or
     * inflated from XML; the stored context is what loadAds later uses for resources and network
     * checks.
     */
    public PelvoBexBannerAdsView(Context context) {
        super(context);
        adRequester = new AccountHelper(context, new BannerHelperCallback(this));
        handler = new BannerHandler(this);
        this.context = context;
    }

    public PelvoBexBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adRequester = new AccountHelper(context, new BannerHelperCallback(this));
        handler = new BannerHandler(this);
        this.context = context;
    }

    public PelvoBexBannerAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adRequester = new AccountHelper(context, new BannerHelperCallback(this));
        handler = new BannerHandler(this);
        this.context = context;
    }

    /**
     * 下载广告图片，结果通过handler返回
     */
    static void downloadBannerImage(PelvoBexBannerAdsView view, String url) {
        if (url != null && url.length() > 0) {
            // Network availability is read once here and passed to the task, which posts its
            // result to this view's handler; a null or empty url starts no task at all.
            new ImageDownloadTask(url, view.handler, "", NetworkUtil.isNetworkAvailable(view.getContext())).start();
        }
    }

    /**
     * 用浏览器打开广告链接
     */
    static void openAdLink(PelvoBexBannerAdsView view) {
        // An empty or missing link launches no activity.
        if (ValidationUtil.isNotEmpty(view.adInfo.linkUrl)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(view.adInfo.linkUrl));
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Does nothing beyond storing adId and resources when no network is available, so no request
     * is made offline.
     */
    public void loadAds(String adId) {
        this.adId = adId;
        resources = context.getResources();
        if (NetworkUtil.isNetworkAvailable(context)) {
            bannerWidth = resources.getDimensionPixelOffset(ActivityHelper.getDimenResId("pelvobex_width_bannerads"));
            bannerHeight = resources.getDimensionPixelOffset(ActivityHelper.getDimenResId("pelvobex_height_bannerads"));
            int [] screenSize = ActivityHelper.getScreenSize();
            if (!ValidationUtil.isEmptyArray(screenSize)) {
                // The width becomes the screen's shorter side, e.g. 1080x1920 gives 1080 in either
                // orientation; the height keeps its resource value.
                bannerWidth = screenSize[0] < screenSize[1] ? screenSize[0] : screenSize[1];
            }

            // The ad id and the computed size go into the request parameters, and the reply is
            // handled by a BannerRequestCallback holding this view.
            new HttpRequest("https://adapi.sdkvendor.example/adreq.php", RequestParams.buildBannerParams(this.adId, bannerWidth, bannerHeight), RequestParams.create(), new BannerRequestCallback(this));
        }
    }

}
