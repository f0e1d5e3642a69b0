/*
 * BroadcastReceiver that forwards broadcasts matching the action given at construction to an
 * OnProcessListener. It takes the result code from an int extra and passes along all extras;
 * registering and unregistering are left to the caller.
 */
package com.pelvobex.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;

/**
 * 广播接收器，将收到的结果转发给OnProcessListener
 */
public class PelvoBexProcessReceiver extends BroadcastReceiver {
	private static final String TAG = PelvoBexProcessReceiver.class.getSimpleName();

    String action;

    OnProcessListener listener;

    public PelvoBexProcessReceiver(String action, OnProcessListener listener) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        // A broadcast with no action, a different action, or no listener is ignored without error.
        if (action != null && action.equals(this.action) && listener != null) {
            // A missing code extra defaults to BACKTOGAME; getExtras returns null when the intent
            // carries no extras, so the listener must accept a null bundle.
            listener.finishProcess(data.getIntExtra("APPAAME_CODE", PelvoBexCode.BACKTOGAME), data.getExtras());
        }
    }
}
