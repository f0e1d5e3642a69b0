package com.pelvobex.android.sdk.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 短信验证码倒计时：60秒内不能再次获取
 */
class SendCodeTimer extends CountDownTimer {
	final PelvoBexBindSafePhoneActivity activity;

	SendCodeTimer(PelvoBexBindSafePhoneActivity activity) {
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.requestCodeButton.setEnabled(false);
		activity.requestCodeButton.setTextColor(Color.parseColor(activity.grayColor));
		activity.requestCodeButton.setText(ActivityHelper.getString(
				ActivityHelper.getStringResId("pelvobex_btn_resend_countdown"), (int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		activity.requestCodeButton.setEnabled(true);
		activity.requestCodeButton.setTextColor(Color.WHITE);
		activity.requestCodeButton.setText(ActivityHelper.getStringResId("pelvobex_btn_send_message"));
	}
}
