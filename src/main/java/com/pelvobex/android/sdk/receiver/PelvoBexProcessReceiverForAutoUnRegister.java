/*
 * BroadcastReceiver that, on a broadcast with its action, unregisters itself through the stored
 * context and then forwards the result code and extras to its OnProcessListener.
 */
package com.pelvobex.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;

/**
 * 广播接收器，将收到的结果转发给OnProcessListener，并立刻取消接收器
 */
public class PelvoBexProcessReceiverForAutoUnRegister extends BroadcastReceiver {
	private static final String TAG = PelvoBexProcessReceiverForAutoUnRegister.class.getSimpleName();

    String action;

    OnProcessListener listener;

    Context context;

    @Override
    public void onReceive(Context context, Intent data) {
        if (data.getAction().equals(this.action)) {
            // Unregistering comes before the listener call, so the receiver is already detached
            // even if the listener throws.
            this.context.unregisterReceiver(this);
            if (listener != null) {
                // As in the other receiver, a missing code extra falls back to BACKTOGAME.
                listener.finishProcess(data.getIntExtra("APPAAME_CODE", PelvoBexCode.BACKTOGAME), data.getExtras());
            }
        }
    }
}
