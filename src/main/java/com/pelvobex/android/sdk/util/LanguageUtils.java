/*
 * Collects small, independent device helpers: building a lowercase locale tag, queuing an APK
 * download through the system DownloadManager, posting a launch-count report and sending a
 * plain-text share intent aimed at one package, with a chooser fallback. The methods share no
 * state. Emptiness checks and the date string come from ValidationUtil.
 */
package com.pelvobex.android.sdk.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.pelvobex.android.sdk.config.ApiConfig;
import com.pelvobex.android.sdk.net.HttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {

    /**
     * 当前语言，小写的 "语言-国家"，如 "zh-cn"
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // When the country is empty only the language is used: language "en" with country "US"
        // gives "en-US", which becomes "en-us", while "en" alone stays "en".
        String language = ValidationUtil.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
        // Locale.ENGLISH keeps the lowercasing independent of the device locale's own case rules.
        return language.toLowerCase(Locale.ENGLISH);
    }

    /**
     * 交给系统下载新版本 APK，完成后由系统通知栏打开安装
     */
    public static void downloadApk(String url, Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the app's external files Downloads folder under one fixed name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "pelvobex_update.apk");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * 上报启动次数："日期,次数|日期,次数"；为空时上报本次启动
     */
    public static void reportLaunch(String launches) {
        if (ValidationUtil.isEmpty(launches)) {
            // An empty history becomes a single entry for today's date with count 1, in the same
            // "date,count" form.
            launches = ValidationUtil.formatCurrentDate("yyyy-MM-dd") + ",1";
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("launches", launches));
        new HttpRequest(ApiConfig.LAUNCH_REPORT_URL, params, RequestParams.create(), null);
    }

    /**
     * 以文本分享到微信（朋友圈）；没有微信时交给系统选择
     */
    public static void share(Context context, String url, String title, String description, Bitmap icon,
            boolean timeline) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // When a URL is present, it is appended after the description, separated by one space.
        intent.putExtra(Intent.EXTRA_TEXT, ValidationUtil.isEmpty(url) ? description : description + " " + url);
        // When timeline is true, the intent targets one named activity class of that package; when
        // it is false, it targets only the package.
        if (timeline) {
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else {
            intent.setPackage("com.tencent.mm");
        }
        // If the targeted intent is not available, the package and component are cleared so that
        // any text/plain handler can be picked from a chooser titled with the share title.
        if (!ActivityHelper.isIntentAvailable(context, intent)) {
            intent.setComponent(null);
            intent.setPackage(null);
            intent = Intent.createChooser(intent, title);
        }
        context.startActivity(intent);
    }
}
