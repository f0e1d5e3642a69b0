package com.pelvobex.android.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * One static helper whose output uses the standard Base64 alphabet with padding and never contains
 * line breaks.
 */
public class CryptoUtil {

    /**
     * 请求字段的传输编码：UTF-8 字节的 Base64，不换行
     */
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
