/*
 * Ties CodeCountDownTimer to the bind-phone screen's voice-code button, its label resource name
 * and its gray color.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 语音验证码倒计时：60秒内不能再次获取
 */
class VoiceCodeTimer extends CodeCountDownTimer {
	VoiceCodeTimer(PelvoBexBindSafePhoneActivity activity) {
		super(activity.voiceCodeButton, "pelvobex_btn_send_voice", activity.grayColor);
	}
}
