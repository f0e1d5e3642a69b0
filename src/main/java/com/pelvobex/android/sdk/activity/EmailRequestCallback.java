/*
 * Response handler for the email-code request that shows a sent toast when checkAnswer accepts the
 * response.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 获取邮箱验证码的响应
 */
class EmailRequestCallback implements OnProcessListener {
	final PelvoBexBindSafeEmailActivity activity;

	EmailRequestCallback(PelvoBexBindSafeEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		// When checkAnswer returns null this handler does nothing further, and it touches no
		// count-down timer.
		if (HttpRequest.checkAnswer(resultCode, bundle) != null) {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_email_code_sent"));
		}
	}
}
