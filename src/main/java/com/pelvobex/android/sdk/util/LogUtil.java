/*
 * Writes debug log lines only while AccountManager reports logging as enabled; otherwise messages
 * are dropped.
 */
package com.pelvobex.android.sdk.util;

import android.util.Log;

import com.pelvobex.android.sdk.account.AccountManager;

public class LogUtil {

    /**
     * 仅在开启日志时输出
     */
    public static void debug(String tag, String msg) {
        if (AccountManager.getInstance().isLogEnabled()) {
            Log.d(tag, msg);
        }
    }
}
