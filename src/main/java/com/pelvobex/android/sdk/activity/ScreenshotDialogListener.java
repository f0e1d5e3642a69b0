/*
 * Dialog button listener that closes the screenshot reminder and then posts the delayed
 * login-and-close task.
 */
package com.pelvobex.android.sdk.activity;

import android.content.DialogInterface;

/**
 * 自动分配帐号截图提示的确认：继续完成登录
 */
final class ScreenshotDialogListener implements DialogInterface.OnClickListener {

	private final PelvoBexRegisterActivity activity;
	private final boolean switched;

	ScreenshotDialogListener(PelvoBexRegisterActivity activity, boolean switched) {
		this.activity = activity;
		this.switched = switched;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// switched is passed on unchanged so the login broadcast reflects the earlier addAccount
		// result.
		PelvoBexRegisterActivity.postDelayedTask(activity, switched);
	}
}
