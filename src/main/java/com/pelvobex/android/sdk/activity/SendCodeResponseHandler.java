/*
 * Counts successful verification-code requests from the registration screen.
 * HttpRequest.checkAnswer decides success, and only a non-null answer increments the activity's
 * sendCount.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;

/**
 * 注册界面发送验证码的回调：成功则记下次数（之后可选语音验证码），失败则提示
 */
final class SendCodeResponseHandler implements OnProcessListener {

	private final PelvoBexRegisterActivity activity;

	SendCodeResponseHandler(PelvoBexRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		// A failed request or a status other than "1" has already produced a toast inside
		// checkAnswer, so nothing else is needed here.
		if (HttpRequest.checkAnswer(resultCode, bundle) != null) {
			activity.sendCount++;
		}
	}
}
