/*
 * Handler callback for the change-email screen that never consumes a message itself.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 修改邮箱界面的消息处理：102由AccountHelper显示加载进度框
 */
class ChangeEmailHelperCallback implements Handler.Callback {
	final PelvoBexChangeEmailActivity activity;

	ChangeEmailHelperCallback(PelvoBexChangeEmailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning false lets the owning Handler's own handleMessage process every message.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
