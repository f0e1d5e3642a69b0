/*
 * Completes an email change. A good answer stores newEmail on the current in-memory account, shows
 * a toast and finishes the screen with RESULT_OK. A failed answer returns early and the screen
 * stays open.
 */
package com.pelvobex.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 修改邮箱的响应：成功后记下新邮箱、提示并关闭界面
 */
class ChangeEmailCallback implements OnProcessListener {
	final PelvoBexChangeEmailActivity activity;
	final String newEmail;

	ChangeEmailCallback(PelvoBexChangeEmailActivity activity, String newEmail) {
		this.activity = activity;
		this.newEmail = newEmail;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		if (HttpRequest.answerOrToast(resultCode, bundle) == null) {
			return;
		}
		// Only the in-memory account changes; the saved entry keeps the old email, and nothing
		// changes if nobody is logged in.
		AccountManager.getInstance().setEmail(newEmail);
		ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_change_email_success"));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
