/*
 * Handles the phone-code check: if answerOrToast accepts it, opens the reset-password screen with
 * the phone, orientation and flag, then closes the retrieve screen.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;

/**
 * 手机验证码校验的回调：通过则进入重置密码界面，否则提示
 */
final class PhoneResetCallback implements OnProcessListener {

	private final PelvoBexRetrievePasswordActivity activity;
	private final String phone;

	PhoneResetCallback(PelvoBexRetrievePasswordActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		if (HttpRequest.answerOrToast(resultCode, bundle) == null) {
			return;
		}
		Intent intent = new Intent(activity, PelvoBexResetPasswordActivity.class);
		intent.putExtra("mobile", phone);
		// Orientation and flag are passed on so the next screen receives the same values this one
		// was started with.
		intent.putExtra("APPAAME_SCREEN_ORIENTATION", activity.screenOrientation);
		intent.putExtra("APPAAME_flag", activity.flag);
		activity.startActivity(intent);
		// Finishing removes the retrieve screen from the back stack, so back does not return to
		// it.
		activity.finish();
	}
}
