/*
 * Handler callback for the register screen that consumes only message 116.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 注册界面的消息回调：116 填入自动分配的帐号，其余交给 AccountHelper
 */
final class RegisterCallback implements Handler.Callback {

	private final PelvoBexRegisterActivity activity;

	RegisterCallback(PelvoBexRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (116 == msg.what) {
			PelvoBexRegisterActivity.fillAutoAssignedAccount(activity);
			// true stops the Handler's own handling; every other what returns false and falls
			// through to it.
			return true;
		}
		return false;
	}
}
