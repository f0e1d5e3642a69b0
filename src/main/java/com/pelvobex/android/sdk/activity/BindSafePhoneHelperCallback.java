/*
 * Handler callback for the bind-safe-phone screen; every message returns false, so the Handler's
 * own handleMessage runs.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 绑定安全手机界面的消息处理：102由AccountHelper显示加载进度框
 */
class BindSafePhoneHelperCallback implements Handler.Callback {
	final PelvoBexBindSafePhoneActivity activity;

	BindSafePhoneHelperCallback(PelvoBexBindSafePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
