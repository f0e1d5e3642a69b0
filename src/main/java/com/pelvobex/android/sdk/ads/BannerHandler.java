/*
 * Main-looper handler for the banner ad view. The first downloaded bitmap creates an ImageView
 * sized to the banner and attaches it; later bitmaps only swap the image. A tap on that image
 * opens the ad link.
 */
package com.pelvobex.android.sdk.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 接收下载完成的广告图片并显示，点击图片打开广告链接
 */
class BannerHandler extends Handler implements View.OnClickListener {
    final PelvoBexBannerAdsView view;

    BannerHandler(PelvoBexBannerAdsView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Bitmap) {
            // Because the view is created lazily, it is added only once, however many bitmaps
            // arrive.
            if (view.bannerImage == null) {
                view.bannerImage = new ImageView(view.getContext());
                view.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                view.bannerImage.setOnClickListener(this);
                view.addView(view.bannerImage, new RelativeLayout.LayoutParams(view.bannerWidth, view.bannerHeight));
            }
            view.bannerImage.setImageBitmap((Bitmap) msg.obj);
        }
    }

    @Override
    public void onClick(View v) {
        PelvoBexBannerAdsView.openAdLink(view);
    }
}
