package com.pelvobex.android.sdk.activity;

import android.os.CountDownTimer;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 找回密码界面短信验证码倒计时：60 秒内不能重发
 */
final class SmsCountDownTimer extends CountDownTimer {

	private final PelvoBexRetrievePasswordActivity activity;

	SmsCountDownTimer(PelvoBexRetrievePasswordActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendSmsButton.setEnabled(false);
		activity.sendSmsButton.setText(ActivityHelper.getString(
				ActivityHelper.getStringResId("pelvobex_btn_resend_countdown"), millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.sendSmsButton.setEnabled(true);
		activity.sendSmsButton.setText(ActivityHelper.getStringResId("pelvobex_btn_send_message"));
	}
}
