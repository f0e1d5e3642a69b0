/*
 * Handles the change-password response: success toasts, sets RESULT_OK for the caller and closes
 * the screen; failure leaves the screen open.
 */
package com.pelvobex.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 修改密码的响应：成功提示并关闭界面，失败显示服务器的消息
 */
class PasswordChangeCallback implements OnProcessListener {
	final PelvoBexChangePasswordActivity activity;

	PasswordChangeCallback(PelvoBexChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		if (HttpRequest.answerOrToast(resultCode, bundle) == null) {
			return;
		}
		ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_change_password_success"));
		// RESULT_OK tells the starting activity the password changed; without it the caller would
		// get RESULT_CANCELED.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
