/*
 * Binds the shared count-down to the bind-email screen's request button, idle label and gray
 * color.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 邮箱验证码倒计时：60秒内不能再次获取
 */
class EmailCountDownTimer extends CodeCountDownTimer {
	EmailCountDownTimer(PelvoBexBindSafeEmailActivity activity) {
		super(activity.requestButton, "pelvobex_btn_send_message", activity.grayColor);
	}
}
