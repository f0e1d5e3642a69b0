/*
 * Ties CodeCountDownTimer to the registration screen's voice button, passing null for the color.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 注册界面语音验证码倒计时：60 秒内不能重发
 */
final class VoiceTimer extends CodeCountDownTimer {

	VoiceTimer(PelvoBexRegisterActivity activity) {
		super(activity.voiceButton, "pelvobex_btn_send_voice", null);
	}
}
