package com.pelvobex.android.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 在线程中下载新版本 APK，下载完成后回到主线程打开安装界面
 */
class ApkDownloadTask extends Thread {

    final String url;
    final Context context;
    File apkFile;

    ApkDownloadTask(String url, Context context) {
        this.url = url;
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        if (apkFile == null) {
            // 后台线程：下载，然后把自己交给主线程去安装
            try {
                File file = new File(ActivityHelper.getBaseCachePath(), "pelvobex_update.apk");
                ImageDownloadTask.save(ImageDownloadTask.read(url), file);
                apkFile = file;
                new Handler(Looper.getMainLooper()).post(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
