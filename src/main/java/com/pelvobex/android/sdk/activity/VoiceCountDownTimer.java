/*
 * Ties CodeCountDownTimer to the password-recovery screen's voice button, passing null where other
 * timers pass a gray color.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 找回密码界面语音验证码倒计时：60 秒内不能重发
 */
final class VoiceCountDownTimer extends CodeCountDownTimer {

	VoiceCountDownTimer(PelvoBexRetrievePasswordActivity activity) {
		super(activity.voiceButton, "pelvobex_btn_send_voice", null);
	}
}
