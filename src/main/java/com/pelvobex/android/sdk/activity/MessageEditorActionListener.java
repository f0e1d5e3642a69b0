/*
 * Editor action listener for the SMS code field that always submits phone registration.
 */
package com.pelvobex.android.sdk.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 验证码输入框的完成键：执行手机注册
 */
final class MessageEditorActionListener implements TextView.OnEditorActionListener {

	private final PelvoBexRegisterActivity activity;

	MessageEditorActionListener(PelvoBexRegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every editor action calls register(2) and is consumed, with no Done or Enter check.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.register(2);
		return true;
	}
}
