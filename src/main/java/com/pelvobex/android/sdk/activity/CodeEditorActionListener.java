/*
 * Editor action listener for the code field that always starts phone password reset.
 */
package com.pelvobex.android.sdk.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 验证码输入框的完成键：执行手机找回密码
 */
final class CodeEditorActionListener implements TextView.OnEditorActionListener {

	private final PelvoBexRetrievePasswordActivity activity;

	CodeEditorActionListener(PelvoBexRetrievePasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * No action id or key check is made, so every editor action triggers the reset and is
	 * consumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.resetByPhone();
		return true;
	}
}
