package com.pelvobex.android.sdk.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 语音验证码倒计时：60秒内不能再次获取
 */
class VoiceCodeTimer extends CountDownTimer {
	final PelvoBexBindSafePhoneActivity activity;

	VoiceCodeTimer(PelvoBexBindSafePhoneActivity activity) {
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.voiceCodeButton.setEnabled(false);
		activity.voiceCodeButton.setTextColor(Color.parseColor(activity.grayColor));
		activity.voiceCodeButton.setText(ActivityHelper.getString(
				ActivityHelper.getStringResId("pelvobex_btn_resend_countdown"), (int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		activity.voiceCodeButton.setEnabled(true);
		activity.voiceCodeButton.setTextColor(Color.WHITE);
		activity.voiceCodeButton.setText(ActivityHelper.getStringResId("pelvobex_btn_send_voice"));
	}
}
