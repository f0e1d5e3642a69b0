/*
 * Broadcast receiver that finishes the Activity it was built with.
 */
package com.pelvobex.android.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到关闭界面广播时关闭所持有的Activity
 */
class CloseActivityReceiver extends BroadcastReceiver {

    Activity activity;

    CloseActivityReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any delivered broadcast closes the screen; the intent's action and extras are not examined.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
