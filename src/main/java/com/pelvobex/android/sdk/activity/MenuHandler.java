/*
 * Main-thread handler that receives downloaded menu icons and hands each bitmap to both the main
 * and "more" menu adapters.
 */
package com.pelvobex.android.sdk.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvobex.android.sdk.util.ImageDownloadTask;

/**
 * 菜单图标下载完成：替换占位图标
 */
class MenuHandler extends Handler {

    PelvoBexGridMenuActivity activity;

    MenuHandler(PelvoBexGridMenuActivity activity) {
        // Bound to the main looper, so adapter updates run on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored.
        if (msg.what == ImageDownloadTask.MSG_IMAGE_LOADED) {
            String code = msg.getData().getString(ImageDownloadTask.KEY_CODE);
            activity.menuAdapter.setIcon(code, (Bitmap) msg.obj);
            // The code key identifies the item; both adapters receive the icon since either page
            // may show that item.
            activity.moreMenuAdapter.setIcon(code, (Bitmap) msg.obj);
        }
    }
}
