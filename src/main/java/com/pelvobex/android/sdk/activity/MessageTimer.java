package com.pelvobex.android.sdk.activity;

import android.os.CountDownTimer;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 注册界面短信验证码倒计时：60 秒内不能重发
 */
final class MessageTimer extends CountDownTimer {

	private final PelvoBexRegisterActivity activity;

	MessageTimer(PelvoBexRegisterActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.messageButton.setEnabled(false);
		activity.messageButton.setText(ActivityHelper.getString(
				ActivityHelper.getStringResId("pelvobex_btn_resend_countdown"), millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.messageButton.setEnabled(true);
		activity.messageButton.setText(ActivityHelper.getStringResId("pelvobex_btn_send_message"));
	}
}
