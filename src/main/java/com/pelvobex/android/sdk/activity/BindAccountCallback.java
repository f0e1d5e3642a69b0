/*
 * Completes a phone binding. A good answer shows a success toast, returns the phone number to the
 * caller as BIND_PHONE with result code 3, and finishes the screen. A failed answer returns early
 * and leaves the screen open.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 绑定手机的响应：成功后把手机号交回帐号中心(结果码3)并关闭界面
 */
class BindAccountCallback implements OnProcessListener {
	final PelvoBexBindSafePhoneActivity activity;
	final String phone;

	BindAccountCallback(PelvoBexBindSafePhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		if (HttpRequest.answerOrToast(resultCode, bundle) == null) {
			return;
		}
		ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_bind_phone_success"));
		Intent data = new Intent();
		data.putExtra("BIND_PHONE", phone);
		// The caller must check for result code 3 before reading BIND_PHONE from the data.
		activity.setResult(3, data);
		activity.finish();
	}
}
