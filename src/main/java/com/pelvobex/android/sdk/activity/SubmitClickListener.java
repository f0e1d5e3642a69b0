/*
 * Forwards any click on the bound view to the reset-password activity's resetPassword, whatever
 * view was clicked.
 */
package com.pelvobex.android.sdk.activity;

import android.view.View;

/**
 * 重置密码界面的提交按钮
 */
final class SubmitClickListener implements View.OnClickListener {

	private final PelvoBexResetPasswordActivity activity;

	SubmitClickListener(PelvoBexResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetPassword();
	}
}
