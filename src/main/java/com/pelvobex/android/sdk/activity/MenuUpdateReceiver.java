/*
 * Broadcast receiver that reloads the grid menu when a broadcast reaches it.
 */
package com.pelvobex.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 菜单更新完成：显示菜单
 */
class MenuUpdateReceiver extends BroadcastReceiver {

    PelvoBexGridMenuActivity activity;

    MenuUpdateReceiver(PelvoBexGridMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * The intent is not read; delivery alone triggers loadMenu.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadMenu();
    }
}
