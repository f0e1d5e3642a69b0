/*
 * Handler callback for the bind-safe-email screen; every message returns false, so the Handler's
 * own handleMessage runs.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 绑定安全邮箱界面的消息处理：102由AccountHelper显示加载进度框
 */
class BindSafeEmailHelperCallback implements Handler.Callback {
	final PelvoBexBindSafeEmailActivity activity;

	BindSafeEmailHelperCallback(PelvoBexBindSafeEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
