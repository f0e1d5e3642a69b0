/*
 * Thread subclass that resolves one image: first the network when allowed, then the fallback URL,
 * then whatever file is cached. Only bytes that decode to a bitmap are written to the cache, so a
 * bad download never overwrites a good file. Callers must call start. The handler hears about
 * success only, and a failure sends nothing.
 */
package com.pelvobex.android.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.pelvobex.android.sdk.net.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在线程中下载图片（失败时用备用地址），缓存为 cacheDir 下的 "<code>.png"（code 为空时用地址的 md5），
 * 没有网络或下载失败时读取缓存。得到图片后发给 handler：msg.what = {@link #MSG_IMAGE_LOADED}，
 * msg.obj = Bitmap，msg.getData().getString({@link #KEY_CODE}) = code。
 */
public class ImageDownloadTask extends Thread {

    public static final int MSG_IMAGE_LOADED = 1;
    public static final String KEY_CODE = "code";

    final String url;
    final String fallbackUrl;
    final Handler handler;
    final String code;
    final String cacheDir;
    final boolean networkAvailable;

    public ImageDownloadTask(String url, Handler handler, String code, boolean networkAvailable) {
        // The shorter constructors pass no fallback URL, and this one also caches under the base
        // cache path.
        this(url, null, handler, code, ActivityHelper.getBaseCachePath(), networkAvailable);
    }

    public ImageDownloadTask(String url, Handler handler, String code, String cacheDir, boolean networkAvailable) {
        this(url, null, handler, code, cacheDir, networkAvailable);
    }

    public ImageDownloadTask(String url, String fallbackUrl, Handler handler, String code, String cacheDir,
            boolean networkAvailable) {
        this.url = url;
        this.fallbackUrl = fallbackUrl;
        this.handler = handler;
        this.code = code;
        this.cacheDir = cacheDir;
        this.networkAvailable = networkAvailable;
    }

    @Override
    public void run() {
        // Worked example: code "help" gives help.png. When ValidationUtil.isEmpty(code) holds, the
        // file is named after md5(url), so the same URL maps to the same file each time.
        File file = new File(cacheDir, (ValidationUtil.isEmpty(code) ? HashUtils.md5(url) : code) + ".png");
        Bitmap bitmap = null;
        if (networkAvailable) {
            bitmap = download(url, file);
            if (bitmap == null && fallbackUrl != null) {
                bitmap = download(fallbackUrl, file);
            }
        }
        // This is also the only source when networkAvailable is false.
        if (bitmap == null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        if (bitmap != null) {
            Message msg = handler.obtainMessage(MSG_IMAGE_LOADED, bitmap);
            // The code goes in the data Bundle so that one handler can tell several downloads
            // apart. It carries the code as given, not the file name.
            msg.getData().putString(KEY_CODE, code);
            handler.sendMessage(msg);
        }
    }

    /**
     * 下载到文件，返回解码后的图片；失败返回 null
     */
    static Bitmap download(String url, File file) {
        try {
            byte[] data = read(url);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A body that does not decode as an image is neither saved nor returned.
            if (bitmap != null) {
                save(data, file);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static byte[] read(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are 15 s here, longer than HttpRequest's 10 s.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            return HttpRequest.readAnswer(conn);
        } finally {
            conn.disconnect();
        }
    }

    static void save(byte[] data, File file) throws Exception {
        // The cache directory is created on first use. The mkdirs result is not checked, so a
        // failure shows up when the stream opens.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
