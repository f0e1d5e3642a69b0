/*
 * Shared IME listener: isDone decides whether an editor action is a submit, and onEditorAction
 * then dispatches to login or email change depending on the activity's concrete type.
 */
package com.pelvobex.android.sdk.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 输入法完成动作监听（登录界面提交登录，修改邮箱界面提交修改）
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	private final PelvoBexBaseActivity activity;

	EditorActionListener(PelvoBexBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 是否按下了完成键或回车键
	 */
	static boolean isDone(int actionId, KeyEvent event) {
		// An IME action may arrive with a null event, so the Enter test checks for null before
		// reading the key code.
		return actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false for other actions leaves them to the system's default handling.
		if (!isDone(actionId, event)) {
			return false;
		}
		if (activity instanceof PelvoBexLoginActivity) {
			((PelvoBexLoginActivity) activity).login();
		} else if (activity instanceof PelvoBexChangeEmailActivity) {
			((PelvoBexChangeEmailActivity) activity).changeEmail();
		}
		// For any other activity type nothing runs, but the action is still consumed.
		return true;
	}
}
