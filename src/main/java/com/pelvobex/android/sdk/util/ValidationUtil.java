/*
 * Groups static checks used across the SDK: an emptiness test over text, collections, maps, arrays
 * and JSON objects; regex checks for e-mail, mainland mobile number and Chinese characters;
 * resource id lookups by name; current-date formatting; and random id generation. The regexes are
 * compiled once into static fields and shared, and every other method works from its arguments
 * alone.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 空值、格式校验与按名称查找资源id
 */
public class ValidationUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Matches one character in the CJK Unified Ideographs range; containsChinese uses find, so one
     * such character anywhere in the text is enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * null, an empty text, collection, map, array or JSON object counts as empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        } else if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        } else if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        } else if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() == 0;
        } else if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object, such as a number or a boolean, is never empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isEmptyArray(Object array) {
        return isEmpty(array);
    }

    public static boolean hasItems(Collection items) {
        return isNotEmpty(items);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * 中国大陆手机号：1开头的11位数字
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    public static int getResourceId(Context context, String packageName, String name, String type) {
        // getIdentifier yields 0 when nothing of that name and type exists in the package, and
        // every get*Id wrapper passes that 0 through.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getViewId(Context context, String packageName, String name) {
        return getResourceId(context, packageName, name, "id");
    }

    public static int getDrawableId(Context context, String packageName, String name) {
        return getResourceId(context, packageName, name, "drawable");
    }

    public static int getLayoutId(Context context, String packageName, String name) {
        return getResourceId(context, packageName, name, "layout");
    }

    public static int getStringId(Context context, String packageName, String name) {
        return getResourceId(context, packageName, name, "string");
    }

    public static String formatCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 生成一个正的随机id（0 被调用方保留）
     */
    public static int generateId() {
        // nextInt(MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, and adding 1 shifts that to 1 to
        // MAX_VALUE - 1, so neither 0 nor a negative value can come out.
        return new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
    }
}
