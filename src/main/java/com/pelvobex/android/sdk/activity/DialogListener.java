/*
 * Handler callback for the login screen that passes every message on.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 登录界面的消息回调：进度框等消息交给 AccountHelper 处理
 */
final class DialogListener implements Handler.Callback {

	private final PelvoBexLoginActivity activity;

	DialogListener(PelvoBexLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning false leaves each message to the owning Handler's own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
