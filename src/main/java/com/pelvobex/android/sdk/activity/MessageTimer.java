/*
 * Uses the shared count-down on the register screen's message button, with no gray color.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 注册界面短信验证码倒计时：60 秒内不能重发
 */
final class MessageTimer extends CodeCountDownTimer {

	MessageTimer(PelvoBexRegisterActivity activity) {
		super(activity.messageButton, "pelvobex_btn_send_message", null);
	}
}
