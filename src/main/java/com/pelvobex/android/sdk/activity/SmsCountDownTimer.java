/*
 * Ties CodeCountDownTimer to the password-recovery screen's SMS button, passing null where other
 * timers pass a gray color.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 找回密码界面短信验证码倒计时：60 秒内不能重发
 */
final class SmsCountDownTimer extends CodeCountDownTimer {

	SmsCountDownTimer(PelvoBexRetrievePasswordActivity activity) {
		super(activity.sendSmsButton, "pelvobex_btn_send_message", null);
	}
}
