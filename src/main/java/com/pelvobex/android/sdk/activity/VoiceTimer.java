package com.pelvobex.android.sdk.activity;

import android.os.CountDownTimer;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 注册界面语音验证码倒计时：60 秒内不能重发
 */
final class VoiceTimer extends CountDownTimer {

	private final PelvoBexRegisterActivity activity;

	VoiceTimer(PelvoBexRegisterActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.voiceButton.setEnabled(false);
		activity.voiceButton.setText(ActivityHelper.getString(
				ActivityHelper.getStringResId("pelvobex_btn_resend_countdown"), millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.voiceButton.setEnabled(true);
		activity.voiceButton.setText(ActivityHelper.getStringResId("pelvobex_btn_send_voice"));
	}
}
