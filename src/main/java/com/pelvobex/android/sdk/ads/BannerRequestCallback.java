/*
 * Reads the banner ad response. Only a successful request whose status is the string "1" stores an
 * AdInfo on the view and asks the view to download its image. Every other outcome is dropped
 * silently, with no toast, unlike HttpRequest.checkAnswer.
 */
package com.pelvobex.android.sdk.ads;

import android.os.Bundle;

import com.pelvobex.android.sdk.config.AdInfo;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.JsonParser;

import org.json.JSONObject;

/**
 * 广告请求回调：取得广告信息后下载广告图片
 */
class BannerRequestCallback implements OnProcessListener {
    final PelvoBexBannerAdsView view;

    BannerRequestCallback(PelvoBexBannerAdsView view) {
        this.view = view;
    }

    @Override
    public void finishProcess(int resultCode, Bundle bundle) {
        if (resultCode == PelvoBexCode.SUCCESS) {
            JSONObject json = JsonParser.parse(bundle.getString(HttpRequest.KEY_RESPONSE));
            if ("1".equals(json.optString("status"))) {
                view.adInfo = new AdInfo(json);
                PelvoBexBannerAdsView.downloadBannerImage(view, view.adInfo.imageUrl);
            }
        }
    }
}
