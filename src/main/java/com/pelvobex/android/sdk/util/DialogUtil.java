package com.pelvobex.android.sdk.util;

import android.os.Handler;

/**
 * Thin wrappers over Handler messages. One sends only a what code; the other also attaches obj
 * through obtainMessage.
 */
public class DialogUtil {

    public static void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendMessage(Handler handler, int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }
}
