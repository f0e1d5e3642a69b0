/*
 * Handler that puts a downloaded window-ad bitmap into the activity's image view.
 */
package com.pelvobex.android.sdk.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 接收下载完成的窗口广告图片并显示
 */
class WindowAdsHandler extends Handler {
    final PelvoBexWindowAdsActivity activity;

    WindowAdsHandler(PelvoBexWindowAdsActivity activity) {
        // The image arrives from a download thread, and views may only be changed on the main
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is not a Bitmap are ignored.
        if (msg.obj instanceof Bitmap) {
            activity.adsImage.setImageBitmap((Bitmap) msg.obj);
        }
    }
}
