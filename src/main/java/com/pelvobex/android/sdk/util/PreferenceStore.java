/*
 * Wraps one named, private SharedPreferences file opened through ActivityHelper's global
 * application context. The getters return fixed defaults and the setters write with apply, which
 * saves in the background. Each getStore call builds a fresh wrapper, so the global context is
 * read again every time.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装，基于 ActivityHelper 的全局 context
 */
public class PreferenceStore {

    private static final String DEFAULT_NAME = "pelvobex_pfrfile_default";

    private final SharedPreferences preferences;

    private PreferenceStore(String name) {
        preferences = ActivityHelper.getGlobalApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getDefault() {
        return getStore(DEFAULT_NAME);
    }

    public static PreferenceStore getStore(String name) {
        return new PreferenceStore(name);
    }

    /**
     * 没有保存过时返回 ""
     */
    public String getString(String key) {
        // A missing key reads as "", so it cannot be told apart from an empty string that was
        // saved.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key) {
        // Missing int and long keys read as 0, which callers cannot tell apart from a stored zero.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }
}
