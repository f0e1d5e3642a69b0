/*
 * Forwards one menu message, with the same resultCode and bundle, to each listener in
 * PelvoBex.messageCallbacks, in list order.
 */
package com.pelvobex.android.sdk;

import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;

import java.util.ArrayList;

/**
 * 把菜单消息交给每个通过setMessageCallBack注册的监听器
 */
class MessageDispatchListener implements OnProcessListener {

	PelvoBex pelvoBex;

	MessageDispatchListener(PelvoBex pelvoBex) {
		this.pelvoBex = pelvoBex;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		// The loop runs over a copy, so a callback that adds or removes callbacks during dispatch
		// does not change this loop.
		ArrayList callbacks = new ArrayList(PelvoBex.messageCallbacks);
		for (int i = 0; i < callbacks.size(); i++) {
			((OnProcessListener) callbacks.get(i)).finishProcess(resultCode, bundle);
		}
	}
}
