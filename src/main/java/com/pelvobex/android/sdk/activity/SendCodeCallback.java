/*
 * Handles the phone-code request: an accepted answer increments sendCount and toasts; otherwise
 * stopTimers ends both count-downs so the user can ask again at once.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ValidationUtil;

/**
 * 获取手机验证码的响应：成功后记下发送次数(再次获取时可选语音验证码)，失败时停止倒计时
 */
class SendCodeCallback implements OnProcessListener {
	final PelvoBexBindSafePhoneActivity activity;

	SendCodeCallback(PelvoBexBindSafePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		if (HttpRequest.checkAnswer(resultCode, bundle) != null) {
			// sendCount grows only on accepted sends.
			activity.sendCount++;
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_phone_code_sent"));
			return;
		}
		stopTimers(activity);
	}

	/** Stops both count-downs and gives the send buttons back. */
	static void stopTimers(PelvoBexBindSafePhoneActivity activity) {
		// Either timer can be null, and each is checked and stopped on its own.
		if (ValidationUtil.isNotNull(activity.sendCodeTimer)) {
			activity.sendCodeTimer.cancel();
			// cancel() does not call onFinish, so it is called directly to re-enable the button
			// and restore its label.
			activity.sendCodeTimer.onFinish();
		}
		if (ValidationUtil.isNotNull(activity.voiceTimer)) {
			activity.voiceTimer.cancel();
			activity.voiceTimer.onFinish();
		}
	}
}
