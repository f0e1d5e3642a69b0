/*
 * Base64 over UTF-8 in both directions. encode writes a single line with no breaks; decode falls
 * back to "" on bad input. Worked example: "ab" encodes to "YWI=".
 */
package com.pelvobex.android.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 菜单等本地数据的编码：UTF-8 文本的 Base64
 */
public class CodecUtils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 无法解码时返回 ""
     */
    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
