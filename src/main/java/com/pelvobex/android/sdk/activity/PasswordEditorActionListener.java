/*
 * Shared IME listener for password fields that, on Done or Enter, submits registration or password
 * change depending on the activity type.
 */
package com.pelvobex.android.sdk.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 密码输入框完成动作监听（注册界面提交邮箱注册，修改密码界面提交修改）
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	private final PelvoBexBaseActivity activity;

	PasswordEditorActionListener(PelvoBexBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (!EditorActionListener.isDone(actionId, event)) {
			return false;
		}
		if (activity instanceof PelvoBexRegisterActivity) {
			((PelvoBexRegisterActivity) activity).register(1);
		} else if (activity instanceof PelvoBexChangePasswordActivity) {
			((PelvoBexChangePasswordActivity) activity).changePassword();
		}
		// An activity of any other type still has the action consumed, with nothing run.
		return true;
	}
}
