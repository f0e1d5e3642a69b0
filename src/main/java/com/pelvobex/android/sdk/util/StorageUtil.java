/*
 * Treats external storage as usable only when its state is exactly MEDIA_MOUNTED, so a read-only
 * mount counts as unavailable.
 */
package com.pelvobex.android.sdk.util;

import android.os.Environment;

public class StorageUtil {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
