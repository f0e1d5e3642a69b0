/*
 * Handles the reset-password response: only when answerOrToast yields an answer does it show a
 * long success toast and close the screen.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 重置密码请求的回调：成功则提示并关闭界面，失败则提示服务器的消息
 */
final class ResetPasswordResponseHandler implements OnProcessListener {

	private final PelvoBexResetPasswordActivity activity;

	ResetPasswordResponseHandler(PelvoBexResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		// A null answer leaves the screen open so the user can try again.
		if (HttpRequest.answerOrToast(resultCode, bundle) != null) {
			ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_reset_password_success"));
			activity.finish();
		}
	}
}
