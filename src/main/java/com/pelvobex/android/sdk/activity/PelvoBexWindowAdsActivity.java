/*
 * Window ad screen: onCreate inflates the layout, routes image and close clicks to onClick, and
 * starts a banner request sized to the screen whose result goes to WindowAdsRequestCallback.
 * onClick either tells the game the ad closed and finishes, or opens the ad link once adInfo holds
 * a non-empty linkUrl.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.config.AdInfo;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

/**
 * 应用内窗口广告
 */
public class PelvoBexWindowAdsActivity extends PelvoBexBaseActivity {

    ImageView adsImage;

    /**
     * Stays null until ad data is filled in; image clicks do nothing until then.
     */
    AdInfo adInfo;

    Handler handler = new WindowAdsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityHelper.getLayoutResId("pelvobex_act_window_ads"));
        adsImage = (ImageView) findResView("mImageView_pelvobex_act_window_ads");
        ActivityHelper.setViewClickEvent(this, this, "mImageView_pelvobex_act_window_ads",
                "mCloseView_pelvobex_act_window_ads");

        // Both screen dimensions go into the banner parameters together with the ads id taken from
        // the launching intent.
        int[] screenSize = ActivityHelper.getScreenSize();
        new HttpRequest("https://adapi.sdkvendor.example/adreq.php",
                RequestParams.buildBannerParams(getIntent().getStringExtra(PelvoBex.KEY_ADSID), screenSize[0], screenSize[1]),
                RequestParams.create(), new WindowAdsRequestCallback(this));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Close sends ADS_WINDOW_CLOSE to the package-wide message action before the screen
        // finishes.
        if (viewId == ActivityHelper.getIdResId("mCloseView_pelvobex_act_window_ads")) {
            // 通知游戏广告已关闭
            ActivityHelper.sendBroadcast(PelvoBex.getPackageName()
                    .concat("_APPAAME_ACTION_MESSAGE_POSTFIX"), PelvoBexCode.ADS_WINDOW_CLOSE, this);
            finish();
        } else if (viewId == ActivityHelper.getIdResId("mImageView_pelvobex_act_window_ads")
                && adInfo != null && ValidationUtil.isNotEmpty(adInfo.linkUrl)) {
            // The link opens in whichever app handles ACTION_VIEW for that URI; the ad screen
            // itself stays open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.linkUrl)));
        }
    }
}
