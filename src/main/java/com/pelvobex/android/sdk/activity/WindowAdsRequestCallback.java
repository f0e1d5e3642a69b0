/*
 * Turns a successful window-ad response into an AdInfo on the activity. It then starts a
 * background download of the ad image, whose bitmap is delivered to activity.handler.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.config.AdInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ImageDownloadTask;

import org.json.JSONObject;

/**
 * 窗口广告请求回调：取得广告信息后下载广告图片，失败时提示
 */
class WindowAdsRequestCallback implements OnProcessListener {
    final PelvoBexWindowAdsActivity activity;

    WindowAdsRequestCallback(PelvoBexWindowAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishProcess(int resultCode, Bundle bundle) {
        JSONObject json = HttpRequest.checkAnswer(resultCode, bundle);
        // When checkAnswer returns null it has already shown a toast, so the failure path does
        // nothing here.
        if (json != null) {
            activity.adInfo = new AdInfo(json);
            // Passing true makes the task try the network before its disk cache. The four-argument
            // constructor caches under the base cache path and has no fallback URL.
            new ImageDownloadTask(activity.adInfo.imageUrl, activity.handler, "", true).start();
        }
    }
}
