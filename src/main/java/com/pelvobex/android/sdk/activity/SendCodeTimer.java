/*
 * Ties CodeCountDownTimer to the bind-phone screen's SMS button, its label resource name and its
 * gray color.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 短信验证码倒计时：60秒内不能再次获取
 */
class SendCodeTimer extends CodeCountDownTimer {
	SendCodeTimer(PelvoBexBindSafePhoneActivity activity) {
		super(activity.requestCodeButton, "pelvobex_btn_send_message", activity.grayColor);
	}
}
