/*
 * Handler callback for the change-password screen; it returns false for every message, so the
 * Handler's own handling always runs.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 修改密码界面的消息处理：102由AccountHelper显示加载进度框
 */
class AccountCallback implements Handler.Callback {
	final PelvoBexChangePasswordActivity activity;

	AccountCallback(PelvoBexChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
