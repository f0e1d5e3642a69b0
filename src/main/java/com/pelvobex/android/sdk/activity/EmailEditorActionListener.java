/*
 * Editor action listener for the email field that always starts email password retrieval.
 */
package com.pelvobex.android.sdk.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 邮箱输入框的完成键：执行邮箱找回密码
 */
final class EmailEditorActionListener implements TextView.OnEditorActionListener {

	private final PelvoBexRetrievePasswordActivity activity;

	EmailEditorActionListener(PelvoBexRetrievePasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any action id, not only Done, triggers resetByEmail, and returning true consumes it.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.resetByEmail();
		return true;
	}
}
