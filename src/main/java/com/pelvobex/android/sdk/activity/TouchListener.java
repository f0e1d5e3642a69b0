/*
 * Collapses the login screen's account list whenever a bound view is touched.
 */
package com.pelvobex.android.sdk.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 登录界面输入框的触摸事件：收起其他帐号列表
 */
final class TouchListener implements View.OnTouchListener {

	private final PelvoBexLoginActivity activity;

	TouchListener(PelvoBexLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PelvoBexLoginActivity.hideUserList(activity);
		// Returning false leaves the touch unconsumed, so the view still gets its normal focus and
		// input handling.
		return false;
	}
}
