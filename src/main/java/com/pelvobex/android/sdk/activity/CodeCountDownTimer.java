/*
 * Extends CountDownTimer so that onTick rewrites the button label every second and onFinish
 * restores it; subclasses only choose the button, the idle text resource name and an optional gray
 * color.
 */
package com.pelvobex.android.sdk.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 验证码倒计时：60秒内按钮不能再次获取并显示剩余秒数，结束后恢复按钮的文字；
 * 给了灰色时倒计时中文字为灰色，结束后为白色
 */
class CodeCountDownTimer extends CountDownTimer {
	final Button button;
	final String idleText;
	final String grayColor;

	CodeCountDownTimer(Button button, String idleText, String grayColor) {
		super(60000, 1000);
		this.button = button;
		this.idleText = idleText;
		this.grayColor = grayColor;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		if (grayColor != null) {
			button.setTextColor(Color.parseColor(grayColor));
		}
		// Integer division truncates the remaining time, e.g. 59500 ms left is shown as 59.
		button.setText(ActivityHelper.getString(
				ActivityHelper.getStringResId("pelvobex_btn_resend_countdown"), (int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		// White is restored only when a gray color was applied, so buttons without one keep their
		// own text color.
		if (grayColor != null) {
			button.setTextColor(Color.WHITE);
		}
		// idleText is a string resource name, resolved to its id here rather than shown as literal
		// text.
		button.setText(ActivityHelper.getStringResId(idleText));
	}
}
