/*
 * Callback that consumes nothing. Returning false for every message hands each one to the
 * Handler's own handleMessage.
 */
package com.pelvobex.android.sdk.ads;

import android.os.Handler;
import android.os.Message;

/**
 * 广告请求助手回调：横幅广告不处理额外消息，交给AccountHelper默认处理
 */
class BannerHelperCallback implements Handler.Callback {
    final PelvoBexBannerAdsView view;

    BannerHelperCallback(PelvoBexBannerAdsView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
