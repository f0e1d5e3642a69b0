package com.pelvobex.android.sdk.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 邮箱验证码倒计时：60秒内不能再次获取
 */
class EmailCountDownTimer extends CountDownTimer {
	final PelvoBexBindSafeEmailActivity activity;

	EmailCountDownTimer(PelvoBexBindSafeEmailActivity activity) {
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.requestButton.setEnabled(false);
		activity.requestButton.setTextColor(Color.parseColor(activity.grayColor));
		activity.requestButton.setText(ActivityHelper.getString(
				ActivityHelper.getStringResId("pelvobex_btn_resend_countdown"), (int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		activity.requestButton.setEnabled(true);
		activity.requestButton.setTextColor(Color.WHITE);
		activity.requestButton.setText(ActivityHelper.getStringResId("pelvobex_btn_send_message"));
	}
}
