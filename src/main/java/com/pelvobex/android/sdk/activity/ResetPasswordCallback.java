/*
 * Handler callback for the reset-password screen that passes every message on.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 重置密码界面的消息回调：进度框等消息交给 AccountHelper 处理
 */
final class ResetPasswordCallback implements Handler.Callback {

	private final PelvoBexResetPasswordActivity activity;

	ResetPasswordCallback(PelvoBexResetPasswordActivity activity) {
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
