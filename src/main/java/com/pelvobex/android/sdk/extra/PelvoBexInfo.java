/*
 * Plain holder for an application Context, a numeric app id and an app key. It is filled and read
 * through setters and getters that do no checks.
 */
package com.pelvobex.android.sdk.extra;

import android.content.Context;

/**
 * Application基础数据
 */
public class PelvoBexInfo {

    private Context ctx;
    
    /**
     * Stays 0 until setAppId is called.
     */
    private int appId;
    
    private String appKey;

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
    
}
