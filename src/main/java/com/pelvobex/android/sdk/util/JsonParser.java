/*
 * Turns a server response string into a JSONObject, falling back to an empty object whenever
 * parsing throws.
 */
package com.pelvobex.android.sdk.util;

import org.json.JSONObject;

public class JsonParser {

    /**
     * 解析服务器返回的 JSON；空或格式错误时返回空对象
     */
    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
