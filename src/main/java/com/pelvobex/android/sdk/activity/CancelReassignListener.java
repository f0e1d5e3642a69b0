/*
 * Dialog button handler that only dismisses the dialog after a failed account assignment; no new
 * assignment is requested.
 */
package com.pelvobex.android.sdk.activity;

import android.content.DialogInterface;

/**
 * 帐号分配失败后取消重新分配
 */
final class CancelReassignListener implements DialogInterface.OnClickListener {

	private final PelvoBexRegisterActivity activity;

	CancelReassignListener(PelvoBexRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
