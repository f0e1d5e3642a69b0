/*
 * Dialog button listener that only closes the delete-account dialog, leaving the account
 * untouched.
 */
package com.pelvobex.android.sdk.activity;

import android.content.DialogInterface;

/**
 * 取消删除帐号
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {

	private final PelvoBexLoginActivity activity;

	DeleteCancelListener(PelvoBexLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
