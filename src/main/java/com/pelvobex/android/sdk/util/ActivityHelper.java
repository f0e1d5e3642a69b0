/*
 * Static Android helpers share one application Context, which init stores and every name-based
 * lookup, toast and cached screen value reads afterwards. Resource names become ids through
 * ValidationUtil or Resources.getIdentifier, scoped to the context's own package. Several objects
 * are built once and then reused: one Toast, one ProgressDialog, the display density, the screen
 * size, one Paint, and a notification id chosen when the class loads. The short dialog,
 * notification, toast and progress overloads each fill in defaults and pass on to a fuller
 * overload, so most behaviour lives in a few methods. The broadcast helpers put an integer code
 * under a fixed extra key, and sendLoginSuccessBroadcast chooses the action and code from a flag.
 */
package com.pelvobex.android.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog.Builder;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.LoginRecorder;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.extra.PelvoBexCode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ActivityHelper {

    /**
     * Tag for the MAC address log line, taken from the simple class name.
     */
    private static final String logTag = ActivityHelper.class.getSimpleName();

    /**
     * Set only by init and returned by getGlobalApplicationContext; init must run before any
     * method that reads it, or those calls get a null context.
     */
    private static Context globalContext;
    /**
     * Toasts go through this one instance, so a new message replaces the text of the current toast
     * instead of queueing another.
     */
    private static Toast toast;
    /**
     * Fixed when the class loads; passing notification id 0 to the cancel and show methods
     * redirects to this value.
     */
    private static int defaultNotificationId = ValidationUtil.generateId();
    /**
     * Starts at -1 as an "unset" marker, so the first non-zero conversion in calDpi2px reads the
     * real density and later calls reuse it.
     */
    private static float density = -1;
    /**
     * Stays null until getScreenSize first runs; after that it keeps the first width and height it
     * read.
     */
    private static int[] screenSize = null;
    /**
     * The one dialog the progress methods reuse; it stays tied to the context it was first created
     * with until dismissProgressDialog sets it back to null.
     */
    private static ProgressDialog progressDialog;
    /**
     * Built lazily by getDrawBitmapPaint and then shared by all callers.
     */
    private static Paint drawBitmapPaint = null;

    /**
     * Creates the dialog only while none exists; ProgressDialog.show both builds and displays it,
     * with an empty title and message, not indeterminate, and cancelable.
     */
    private static ProgressDialog obtainProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", "", false, true);
        }
        return progressDialog;
    }

    /**
     * Formats the string resource with args and shows it; a bad id or a format error is printed
     * and no toast appears.
     */
    private static void showFormattedToast(final int duration, final int messageResId, Object... args) {
        try {
            showToastWithDuration(duration, getString(messageResId, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared Toast is made from the global context on first use, then its text and duration
     * are overwritten on every call.
     */
    private static void showToastWithDuration(final int duration, final CharSequence text) {
        try {
            if (toast == null) {
                toast = Toast.makeText(getGlobalApplicationContext(), "", Toast.LENGTH_SHORT);
            }
            // Any failure, including a null global context before init, is printed and swallowed,
            // so callers never see an exception.
            if (ValidationUtil.isNotNull(toast)) {
                toast.setText(text);
                toast.setDuration(duration);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前设备信息，将dpi单位转成pixel像素
     *
     * @param dpi to be computed
     * @return the screen specified pixel of input dpi
     */
    public static int calDpi2px(final int dpi) {
        // Zero returns 0 straight away without touching the context or the density cache.
        int px = dpi;
        if (dpi != 0) {
            if (density < 0) {
                density = getGlobalApplicationContext().getResources().getDisplayMetrics().density;
            }
            // Scales by the cached density and rounds, for example 16 at density 1.5 gives 24, and
            // 10 at 1.33 gives 13.3, which rounds to 13.
            px = Math.round(dpi * density);
        }
        return px;
    }

    /**
     * 取消默认的notification.
     *
     * @param context
     *            Context
     */
    public static void cancelDefaultNotification(final Context context) {
        // Passing 0 makes cancelNotification fall back to defaultNotificationId.
        cancelNotification(context, 0);
    }

    /**
     * 取消一个notification.
     *
     * @param context
     *            Context
     * @param notificationId
     *            notification id, if <code>notificationId==0</code>, the
     *            default notification will be canceled.
     */
    public static void cancelNotification(final Context context, int notificationId) {
        // cancel the notification
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is reserved for the default id, so a caller can never cancel a notification whose
        // real id is 0.
        if (notificationId == 0) {
            // cancel the default notification id
            notificationId = defaultNotificationId;
        }
        notificationManager.cancel(notificationId);
    }

    /**
     * Zero icon or message ids are skipped, leaving the dialog without an icon or message; the
     * title id is always set.
     */
    public static Builder createDialogBuilder(final Context context, final int iconId, final int titleId,
            final int messageId, final boolean cancelable) {
        Builder dialogBuilder = new Builder(context).setTitle(titleId).setCancelable(cancelable);
        if (iconId != 0) {
            dialogBuilder.setIcon(iconId);
        }
        if (messageId != 0) {
            dialogBuilder.setMessage(messageId);
        }
        return dialogBuilder;
    }

    /**
     * An empty or null message leaves the message out; the title is passed through as given.
     */
    public static Builder createDialogBuilder(final Context context, final int iconId, final String title,
            final String message, final boolean cancelable) {
        final Builder dialogBuilder = new Builder(context).setTitle(title).setCancelable(cancelable);
        if (iconId != 0) {
            dialogBuilder.setIcon(iconId);
        }
        if (ValidationUtil.isNotEmpty(message)) {
            dialogBuilder.setMessage(message);
        }
        return dialogBuilder;
    }

    /**
     * Builds on the string overload, then always adds a positive and a negative button, and adds a
     * neutral one only when its title is non-empty.
     */
    public static Builder createDialogBuilder(final Context context, final int iconId, final String title,
            final String message, final boolean cancelable, final String positiveButtonTitle,
            DialogInterface.OnClickListener positiveButtonOnClickListener, final String negativeButtonTitle,
            DialogInterface.OnClickListener negativeButtonOnClickListener, final String neutralButtonTitle,
            DialogInterface.OnClickListener neutralButtonOnClickListener) {
        final Builder builder = createDialogBuilder(context, iconId, title, message, cancelable);
        // An empty or null title falls back to the platform "OK" string; a null listener is
        // replaced by a PositiveDismissListener.
        final String positiveButton = ValidationUtil.isEmpty(positiveButtonTitle) ? context
                .getString(android.R.string.ok) : positiveButtonTitle;
        final OnClickListener positiveListener = positiveButtonOnClickListener == null ? new PositiveDismissListener()
                : positiveButtonOnClickListener;
        builder.setPositiveButton(positiveButton, positiveListener);
        // The negative button is never left out: it falls back to the platform "Cancel" text and
        // to a NegativeDismissListener.
        final String negativeButton = ValidationUtil.isEmpty(negativeButtonTitle) ? context
                .getString(android.R.string.cancel) : negativeButtonTitle;
        final OnClickListener negativeListener = negativeButtonOnClickListener == null ? new NegativeDismissListener()
                : negativeButtonOnClickListener;
        builder.setNegativeButton(negativeButton, negativeListener);
        // With no neutral title the neutral listener is ignored even if one was given.
        if (ValidationUtil.isNotEmpty(neutralButtonTitle)) {
            OnClickListener neutralListener = neutralButtonOnClickListener == null ? new NeutralDismissListener()
                    : neutralButtonOnClickListener;
            builder.setNeutralButton(neutralButtonTitle, neutralListener);
        }
        return builder;
    }

    /**
     * Same as the int-icon overload, except a null Drawable icon is the case that gets skipped.
     */
    public static Builder createDialogBuilder(final Context context, final Drawable icon, final String title,
            final String message, final boolean cancelable) {
        final Builder builder = new Builder(context).setTitle(title).setCancelable(cancelable);
        if (ValidationUtil.isNotNull(icon)) {
            builder.setIcon(icon);
        }
        if (ValidationUtil.isNotEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    public static PopupWindow createPopupWindow(final Activity activity, final int layoutId) {
        // Both size defaults are WRAP_CONTENT, and the window is touchable, outside-touchable and
        // focusable.
        return createPopupWindow(activity, layoutId, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true, true, true);
    }

    public static PopupWindow createPopupWindow(final Activity activity, final int layoutId, final int width,
            final int height) {
        return createPopupWindow(activity, layoutId, width, height, true, true, true);
    }

    public static PopupWindow createPopupWindow(final Activity activity, final int layoutId, final int width,
            final int height, final boolean touchable, final boolean outsideTouchable, final boolean focusable) {
        // Inflated with a null parent, so the width and height given to the PopupWindow set the
        // size rather than layout params from a parent.
        View popupWindowView = activity.getLayoutInflater().inflate(layoutId, null);
        PopupWindow popupWindow = new PopupWindow(popupWindowView, width, height, focusable);
        popupWindow.setTouchable(touchable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        return popupWindow;
    }

    /**
     * Dismisses and clears the shared dialog so the next show builds a new one; errors while
     * dismissing are printed and ignored.
     */
    public static void dismissProgressDialog() {
        try {
            if (ValidationUtil.isNotNull(progressDialog)) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the name up in the "anim" resource type of the app's own package through
     * ValidationUtil.
     */
    public static int getAnimResId(final String animName) {
        return ValidationUtil
                .getResourceId(getGlobalApplicationContext(), getGlobalApplicationContext().getPackageName(), animName, "anim");

    }

    /**
     * Returns null if the icon cannot be loaded, for example before init.
     */
    public static Drawable getApplicationIcon() {
        Drawable icon = null;
        try {
            icon = getGlobalApplicationContext().getPackageManager().getApplicationIcon(
                    getGlobalApplicationContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Looks up the ApplicationInfo of the app's package and turns its label into a String; returns
     * null on any failure.
     */
    public static String getApplicationLabel() {
        String applicationLabel = null;
        try {
            ApplicationInfo applicationInfo = getGlobalApplicationContext().getPackageManager().getApplicationInfo(
                    getGlobalApplicationContext().getPackageName(), 0);
            applicationLabel = getGlobalApplicationContext().getPackageManager().getApplicationLabel(applicationInfo)
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationLabel;
    }

    /**
     * Uses the external cache directory only when storage is mounted, the storage root is writable
     * and getExternalCacheDir is non-null; otherwise it uses the internal cache directory.
     */
    public static String getBaseCachePath() {
        String baseCachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()
                && getGlobalApplicationContext().getExternalCacheDir() != null) {
            // A separator is added at the end, so ".../cache" becomes ".../cache/" and callers can
            // append a file name directly.
            baseCachePath = getGlobalApplicationContext().getExternalCacheDir().getAbsolutePath()
                    .concat(File.separator);
        }
        // The internal cache directory is also used if the external path came out empty.
        if (ValidationUtil.isEmpty(baseCachePath)) {
            baseCachePath = getGlobalApplicationContext().getCacheDir().getPath().concat(File.separator);
        }
        return baseCachePath;
    }

    /**
     * Finds the drawable id by name and decodes it only when the id is positive; an unknown name
     * or a decode failure returns null.
     */
    public static Bitmap getBitmapByName(String name) {
        Bitmap bitmap = null;
        try {
            int resId = getImageResId(name);
            if (resId > 0) {
                bitmap = BitmapFactory.decodeResource(getGlobalApplicationContext().getResources(), resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 通过Uri获取Bitmap
     *
     * @param context
     *            Context
     * @param uri
     *            Uri
     * @return Bitmap
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            // The ContentResolver opens the stream, so content, file and resource Uris all work
            // here; a Uri that cannot be opened throws, and the method returns null.
            input = context.getContentResolver().openInputStream(uri);
            if (ValidationUtil.isNotNull(input)) {
                bitmap = BitmapFactory.decodeStream(input, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether decoding worked or not; a failure while
            // closing is only printed.
            if (ValidationUtil.isNotNull(input)) {
                try {
                    input.close();
                    input = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the currently-running version code.
     *
     * @return currently-running version code
     */
    public static int getCurrentVersion() {
        // Stays 0 when the package info cannot be read.
        int versionCode = 0;
        try {
            versionCode = getGlobalApplicationContext().getPackageManager().getPackageInfo(
                    getGlobalApplicationContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the currently-running version name.
     *
     * @return currently-running version name
     */
    public static String getCurrentVersionName() {
        // Stays an empty string when the package info cannot be read.
        String versionName = "";
        try {
            versionName = getGlobalApplicationContext().getPackageManager().getPackageInfo(
                    getGlobalApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Looks the name up in the "dimen" resource type of the app's own package.
     */
    public static int getDimenResId(final String dimenName) {
        return ValidationUtil
                .getResourceId(getGlobalApplicationContext(), getGlobalApplicationContext().getPackageName(), dimenName, "dimen");
    }

    public static Paint getDrawBitmapPaint() {
        // The first caller creates the shared Paint with anti-aliasing, bitmap filtering and
        // dithering switched on.
        if (drawBitmapPaint == null) {
            drawBitmapPaint = new Paint();
            drawBitmapPaint.setAntiAlias(true);
            drawBitmapPaint.setFilterBitmap(true);
            drawBitmapPaint.setDither(true);
        }
        return drawBitmapPaint;
    }

    /**
     * Same lookup as getBitmapByName, but returns the resource as a Drawable; an unknown name
     * gives null.
     */
    public static Drawable getDrawableByName(String name) {
        Drawable drawable = null;
        try {
            int resId = getImageResId(name);
            if (resId > 0) {
                drawable = getGlobalApplicationContext().getResources().getDrawable(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 获取全局的Application的context
     */
    public static Context getGlobalApplicationContext() {
        return globalContext;
    }

    /**
     * Turns a view id name into its numeric id in the app's package; the String overloads of
     * setViewClickEvent and visibleViews rely on this.
     */
    public static int getIdResId(final String idName) {
        return ValidationUtil.getViewId(getGlobalApplicationContext(), getGlobalApplicationContext().getPackageName(), idName);
    }

    /**
     * Drawable ids by name; getBitmapByName and getDrawableByName treat a result that is not
     * positive as not found.
     */
    public static int getImageResId(String resName) {
        return ValidationUtil.getDrawableId(getGlobalApplicationContext(), getGlobalApplicationContext().getPackageName(), resName);
    }

    public static int getLayoutResId(final String layoutName) {
        return ValidationUtil
                .getLayoutId(getGlobalApplicationContext(), getGlobalApplicationContext().getPackageName(), layoutName);
    }

    /**
     * 获得MAC卡绑定的MAC地址。
     *
     * @return mac address
     */
    public static String getMacAddress() {
        // Starts as an empty string, so any failure, such as a missing Wi-Fi service, still
        // returns "".
        String macAddress = "";
        try {
            // 需要android.permission.ACCESS_WIFI_STATE权限
            WifiManager wifi = (WifiManager) getGlobalApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The address is logged only when AccountManager has logging switched on.
        if (AccountManager.getInstance().isLogEnabled()) {
            Log.w(logTag, "wifi mac: " + macAddress);
        }

        return macAddress;
    }

    /**
     * Looks the name up in the "raw" resource type of the app's own package.
     */
    public static int getRawResId(final String rawName) {
        return ValidationUtil
                .getResourceId(getGlobalApplicationContext(), getGlobalApplicationContext().getPackageName(), rawName, "raw");
    }

    public static int getScreenHeight() {
        // Index 1 of the cached array holds the height in pixels.
        return getScreenSize()[1];
    }

    public static int[] getScreenSize() {
        // The display metrics are read once; the same array is returned every time, so writing
        // into it changes what later callers get.
        if (screenSize == null) {
            screenSize = new int[2];
            DisplayMetrics dm = getGlobalApplicationContext().getResources().getDisplayMetrics();
            screenSize[0] = dm.widthPixels;
            screenSize[1] = dm.heightPixels;
        }
        return screenSize;
    }

    /**
     * Index 0 of the cached array holds the width in pixels.
     */
    public static int getScreenWidth() {
        return getScreenSize()[0];
    }

    public static String getString(final int strResId) {
        return getGlobalApplicationContext().getString(strResId);
    }

    public static String getString(final int strResId, Object... params) {
        // Formats the string resource with params in the way String.format does.
        return getGlobalApplicationContext().getString(strResId, params);
    }

    public static String[] getStringArray(final String arrayResName) {
        Resources res = getGlobalApplicationContext().getResources();
        // getIdentifier returns 0 for an unknown name, and getStringArray then throws
        // Resources.NotFoundException to the caller.
        int arrayId = res.getIdentifier(arrayResName, "array", getGlobalApplicationContext().getPackageName());
        return res.getStringArray(arrayId);
    }

    /**
     * Looks a string resource up by name in the app's own package through ValidationUtil.
     */
    public static int getStringResId(final String strResName) {
        return ValidationUtil
                .getStringId(getGlobalApplicationContext(), getGlobalApplicationContext().getPackageName(), strResName);
    }

    /**
     * Looks the name up in the "styleable" resource type of the app's own package.
     */
    public static int getStyleableResId(final String styleableName) {
        return ValidationUtil.getResourceId(getGlobalApplicationContext(), getGlobalApplicationContext().getPackageName(),
                styleableName, "styleable");

    }

    /**
     * 隐藏软键盘
     *
     * @param target
     *            View
     */
    public static void hideSoftInputFromWindow(final View target) {
        // A null view does nothing; otherwise the keyboard is hidden for the window that holds the
        // view.
        if (ValidationUtil.isNotNull(target)) {
            InputMethodManager imm = (InputMethodManager) getGlobalApplicationContext().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Stores the context as given and does not check it, so a null here leaves every context-based
     * helper without a context.
     */
    public static void init(final Context context) {
        globalContext = context;
    }

    /**
     * 判断时候有指定的Intent组件启动
     */
    public static final boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, the same set
        // that startActivity would resolve.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    /**
     * 判断手机是否已经完成ROOT
     *
     * @return true：已经ROOT
     */
    public static boolean isRoot() {
        boolean isRoot = false;
        try {
            // Returns true when /root can be listed, since File.list gives null for a directory
            // that cannot be read or does not exist.
            File f = new File("/root");
            isRoot = f.list() != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRoot;
    }

    /**
     * 获取Service运行的情况
     */
    public static final boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are checked, so a match beyond them gives false.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(40);
        if (ValidationUtil.isNotEmpty(runningServices)) {
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                // The class name must match exactly, package included.
                if (service.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean isServiceRunning(String className) {
        // Same check against the global context; needs init first.
        return isServiceRunning(getGlobalApplicationContext(), className);
    }

    /**
     * 按要求主动发送内部消息
     */
    public static void sendBroadcast(String action, int code, int type, Context context) {
        // Puts the code under "APPAAME_CODE" and the type under "key_type" in a Bundle, then
        // copies the Bundle into the intent.
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("APPAAME_CODE", code);
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static final void sendBroadcast(String action, int code, int type, Context context, Bundle keyPairs) {
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("APPAAME_CODE", code);
        // Writes "key_type" into the caller's own Bundle, so the caller sees that key after the
        // call; a null Bundle throws here.
        keyPairs.putInt("key_type", type);
        // putExtras runs after the code is set, so an "APPAAME_CODE" entry in keyPairs replaces
        // the code argument.
        intent.putExtras(keyPairs);
        context.sendBroadcast(intent);
    }

    /**
     * Sends only the code extra, with no type.
     */
    public static void sendBroadcast(String action, int code, Context context) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("APPAAME_CODE", code);
        context.sendBroadcast(intent);
    }

    /**
     * Adds the caller's pairs after the code; as in the typed overload, a matching key in keyPairs
     * wins.
     */
    public static final void sendBroadcast(String action, int code, Context context, Bundle keyPairs) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("APPAAME_CODE", code);
        intent.putExtras(keyPairs);
        context.sendBroadcast(intent);
    }

    public static void sendLoginSuccessBroadcast(boolean switched, int loginType, Context context, String flag) {
        // The two menu flags broadcast on an action made from the package name plus a fixed
        // suffix; for example a switched login becomes SWITCHACCOUNT on that action.
        if ("flag_menu".equals(flag) || "flag_manual_menu".equals(flag)) {
            if (switched) {
                String action = PelvoBex.getPackageName().concat("_APPAAME_ACTION_MESSAGE_POSTFIX");
                ActivityHelper.sendBroadcast(action, PelvoBexCode.SWITCHACCOUNT, loginType, context);
            } else {
                String action = PelvoBex.getPackageName().concat("_APPAAME_ACTION_MESSAGE_POSTFIX");
                ActivityHelper.sendBroadcast(action, PelvoBexCode.LOGINSUCCESS, loginType, context);
            }
        } else {
            // Any other flag is used directly as the action, and the code is always LOGINSUCCESS,
            // so switched has no effect on this branch.
            ActivityHelper.sendBroadcast(flag, PelvoBexCode.LOGINSUCCESS, loginType, context);

        }
        // Runs after either branch, so the flag is recorded whichever broadcast was sent.
        LoginRecorder.record(context, flag);
    }

    public static final void setViewClickEvent(Activity root, View.OnClickListener listener, int... viewIds) {
        // A null listener or an empty id list makes the call do nothing; ids with no matching view
        // are skipped.
        if (ValidationUtil.isNotNull(listener) && ValidationUtil.isNotEmpty(viewIds)) {
            for (int viewId : viewIds) {
                View targetView = root.findViewById(viewId);
                if (ValidationUtil.isNotNull(targetView)) {
                    targetView.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Each name is first turned into an id with getIdResId; names that match no view are skipped
     * without an error.
     */
    public static final void setViewClickEvent(Activity root, View.OnClickListener listener, String... viewIdNames) {
        if (ValidationUtil.isNotNull(listener) && ValidationUtil.isNotEmpty(viewIdNames)) {
            for (String viewIdName : viewIdNames) {
                int id = getIdResId(viewIdName);
                View view = root.findViewById(id);
                if (ValidationUtil.isNotNull(view)) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Null entries in views are skipped, so callers can pass views that may not exist.
     */
    public static final void setViewClickEvent(View.OnClickListener listener, View... views) {
        if (ValidationUtil.isNotNull(listener) && ValidationUtil.isNotEmpty(views)) {
            for (View view : views) {
                if (ValidationUtil.isNotNull(view)) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Searches inside the given View rather than an Activity; otherwise the same as the int
     * overload.
     */
    public static final void setViewClickEvent(View root, View.OnClickListener listener, int... viewIds) {
        if (ValidationUtil.isNotNull(listener) && ValidationUtil.isNotEmpty(viewIds)) {
            for (int viewId : viewIds) {
                View targetView = root.findViewById(viewId);
                if (ValidationUtil.isNotNull(targetView)) {
                    targetView.setOnClickListener(listener);
                }
            }
        }
    }

    public static void showAlertDialog(Context context, final int icon, final String title, final String message,
            final boolean cancelable, final OnClickListener clickListener) {
        // With no listener the OK button gets an OkDismissListener; the button text is always the
        // platform "OK" string.
        Builder dialogBuilder = createDialogBuilder(context, icon, title, message, cancelable);
        if (clickListener == null)
            dialogBuilder.setPositiveButton(android.R.string.ok, new OkDismissListener());
        else
            dialogBuilder.setPositiveButton(android.R.string.ok, clickListener);
        dialogBuilder.create().show();
    }

    public static void showAlertDialog(Context context, final int icon, final String title, final String message,
            final boolean cancelable, final int buttonTitleId, final OnClickListener clickListener) {
        // The button text comes from buttonTitleId; with no listener it gets a DefaultOkListener.
        Builder dialogBuilder = createDialogBuilder(context, icon, title, message, cancelable);
        if (clickListener == null)
            dialogBuilder.setPositiveButton(buttonTitleId, new DefaultOkListener());
        else
            dialogBuilder.setPositiveButton(buttonTitleId, clickListener);
        dialogBuilder.create().show();
    }

    public static void showAlertDialog(Context context, final int icon, final String title, final String message,
            final boolean cancelable, final int buttonTitleId, final OnClickListener clickListener,
            final int negativeButtonTitleId, final OnClickListener negativeClickListener) {
        // Both buttons are added as given, with no defaults for null listeners.
        Builder dialogBuilder = createDialogBuilder(context, icon, title, message, cancelable);
        dialogBuilder.setPositiveButton(buttonTitleId, clickListener);
        dialogBuilder.setNegativeButton(negativeButtonTitleId, negativeClickListener);
        dialogBuilder.create().show();
    }

    public static void showAlertDialog(Context context, String title, String message, boolean cancelable) {
        // Icon 0 means no icon, and the null listener gets the default OK button.
        showAlertDialog(context, 0, title, message, cancelable, null);
    }

    public static void showConfirmDialog(Context context, final int icon, final String title, final String message,
            final boolean cancelable, final int okButtonTitleId, final OnClickListener okButtonClickListener) {
        // Passing 0 for the negative and neutral ids gives the platform "Cancel" button and no
        // neutral button.
        showConfirmDialog(context, icon, title, message, cancelable, okButtonTitleId, okButtonClickListener, 0, null,
                0, null);
    }

    public static void showConfirmDialog(Context context, final int icon, final String title, final String message,
            final boolean cancelable, final int okButtonTitleId, final OnClickListener okButtonClickListener,
            final int negativeButtonTitleId, final OnClickListener negativeButtonOnClickListener,
            final int neutralButtonTitleId, final OnClickListener neutralButtonOnClickListener) {
        // Each id of 0 becomes a null title; the full builder then uses "OK" or "Cancel" for the
        // first two and leaves out the neutral button, so for example ids (5, 0, 0) give the text
        // of id 5, "Cancel", and no neutral button.
        showConfirmDialog(context, icon, title, message, cancelable, okButtonTitleId == 0 ? null : context
                .getString(okButtonTitleId), okButtonClickListener,
                negativeButtonTitleId == 0 ? null : context.getString(negativeButtonTitleId),
                negativeButtonOnClickListener, neutralButtonTitleId == 0 ? null : context
                        .getString(neutralButtonTitleId), neutralButtonOnClickListener);
    }

    public static void showConfirmDialog(Context context, final int icon, final String title, final String message,
            final boolean cancelable, final String okButtonTitle, final OnClickListener okButtonClickListener,
            final String negativeButtonTitle, final OnClickListener negativeButtonOnClickListener,
            final String neutralButtonTitle, final OnClickListener neutralButtonOnClickListener) {
        // Any failure while building or showing, for example a context that can no longer show
        // windows, is printed and the dialog is not shown.
        try {
            Builder dialogBuilder = createDialogBuilder(context, icon, title, message, cancelable, okButtonTitle,
                    okButtonClickListener, negativeButtonTitle, negativeButtonOnClickListener, neutralButtonTitle,
                    neutralButtonOnClickListener);
            dialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showConfirmDialog(Context context, final String title, final String message,
            final boolean cancelable, final int okButtonTitleId, final OnClickListener okButtonClickListener,
            final int cancelButtonTitleId, final OnClickListener cancelButtonClickListener) {
        showConfirmDialog(context, 0, title, message, cancelable, okButtonTitleId, okButtonClickListener,
                cancelButtonTitleId, cancelButtonClickListener, 0, null);

    }

    public static void showDefaultNotification(final Context context, final int iconId, final int tickerId,
            final int titleId, final int messageId, final RemoteViews contentView, final PendingIntent pi) {
        // Id 0 sends the notification to defaultNotificationId.
        showNotification(context, 0, iconId, tickerId, titleId, messageId, contentView, pi);
    }

    public static void showDefaultNotification(final Context context, final int iconId, final CharSequence ticker,
            final CharSequence title, final CharSequence msg, final RemoteViews contentView, final PendingIntent pi) {
        showNotification(context, 0, iconId, ticker, title, msg, contentView, pi);
    }

    public static void showLongToast(final int messageResId, Object... args) {
        showFormattedToast(Toast.LENGTH_LONG, messageResId, args);
    }

    public static void showLongToast(final CharSequence message) {
        showToastWithDuration(Toast.LENGTH_LONG, message);
    }

    public static void showNotification(final Context context, final int notificationId, final int iconId,
            final int tickerId, final int titleId, final int messageId, final RemoteViews contentView,
            final PendingIntent pi) {
        // The three text ids are resolved with getText, which keeps any styling in the strings.
        showNotification(context, notificationId, iconId, context.getText(tickerId), context.getText(titleId),
                context.getText(messageId), contentView, pi);
    }

    public static void showNotification(final Context context, final int notificationId, final int iconId,
            final CharSequence ticker, final CharSequence title, final CharSequence msg,
            final RemoteViews contentView, final PendingIntent pi) {
        // This overload always cancels the previous notification with the same id first.
        showNotification(context, notificationId, iconId, ticker, title, msg, contentView, pi, true);
    }

    public static void showNotification(final Context context, final int notificationId, final int iconId,
            final CharSequence ticker, final CharSequence title, final CharSequence msg,
            final RemoteViews contentView, final PendingIntent pi, boolean cancelPrevious) {

        int id = notificationId;
        // Set the notification.
        if (id == 0) {
            id = defaultNotificationId;
        }

        // Post the notification.
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first removes the old notification so that it is posted again rather than
        // updated in place.
        if (cancelPrevious) {
            notificationManager.cancel(id);
        }

        // The posting time is the current time, and the ticker is the text shown when the
        // notification arrives.
        Notification notification = new Notification(iconId, ticker, System.currentTimeMillis());
        // A custom RemoteViews is set only when one is given.
        if (ValidationUtil.isNotNull(contentView)) {
            notification.contentView = contentView;
        }
        notification.setLatestEventInfo(context, title, msg, pi);

        // The same id is used for cancel and for notify, so later calls with that id replace this
        // notification.
        notificationManager.notify(id, notification);
    }

    public static void showProgressDialog(Activity context, int titleId, int messageId) {
        // Both ids are resolved through the Activity; the dialog is not indeterminate and can be
        // cancelled.
        showProgressDialog(context, context.getString(titleId), context.getString(messageId), false, true);
    }

    public static void showProgressDialog(Activity context, String message) {
        showProgressDialog(context, "", message, false, true);
    }

    public static void showProgressDialog(Activity context, String title, String message) {
        showProgressDialog(context, title, message, false, true);
    }

    public static void showProgressDialog(Context context, int messageId) {
        showProgressDialog(context, "", context.getString(messageId), false, true);
    }

    /**
     * The loop runs at most twice: a first failure clears the shared dialog and retries once with
     * a new one, and a second failure ends the loop.
     */
    public static void showProgressDialog(Context context, String title, String message, boolean indeterminate,
            boolean cancelable) {
        boolean retry = true;
        // The context never changes inside the loop, so a null context skips everything and
        // nothing is shown.
        while (ValidationUtil.isNotNull(context)) {
            try {
                // The dialog is dismissed before it is set up again, because one created just now
                // by ProgressDialog.show is already on screen.
                obtainProgressDialog(context).dismiss();
                obtainProgressDialog(context).setTitle(title);
                obtainProgressDialog(context).setMessage(message);
                obtainProgressDialog(context).setIndeterminate(indeterminate);
                obtainProgressDialog(context).setCancelable(cancelable);
                obtainProgressDialog(context).show();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the shared dialog makes the retry build a new one with the given
                // context instead of reusing the one that failed.
                dismissProgressDialog();
                progressDialog = null;
                if (retry) {
                    retry = false;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Short toast with a formatted string resource; failures are swallowed.
     */
    public static void showToast(final int messageResId, Object... args) {
        showFormattedToast(Toast.LENGTH_SHORT, messageResId, args);
    }

    public static void showToast(final CharSequence message) {
        showToastWithDuration(Toast.LENGTH_SHORT, message);
    }

    public static final void visibleViews(int visibility, View... views) {
        // Null views are skipped; each remaining view gets the same visibility value.
        for (View view : views) {
            if (ValidationUtil.isNotNull(view)) {
                view.setVisibility(visibility);
            }
        }
    }

    public static final void visibleViews(Activity root, int visibility, int... viewIds) {
        for (int viewId : viewIds) {
            // Ids that match no view in the Activity are skipped.
            View targetView = root.findViewById(viewId);
            if (ValidationUtil.isNotNull(targetView)) {
                targetView.setVisibility(visibility);
            }
        }
    }

    public static final void visibleViews(Activity root, int visibility, String... viewIdNames) {
        for (String viewIdName : viewIdNames) {
            // Each name goes through getIdResId first, so a name that matches no view changes
            // nothing.
            int id = getIdResId(viewIdName);
            View view = root.findViewById(id);
            if (ValidationUtil.isNotNull(view)) {
                view.setVisibility(visibility);
            }
        }
    }
}
