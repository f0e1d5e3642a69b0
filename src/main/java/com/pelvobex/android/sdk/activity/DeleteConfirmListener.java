/*
 * Dialog button listener that closes the confirmation dialog and then asks the login screen to
 * remove the account captured at construction.
 */
package com.pelvobex.android.sdk.activity;

import android.content.DialogInterface;

import com.pelvobex.android.sdk.account.AccountInfo;

/**
 * 确认删除帐号
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final PelvoBexLoginActivity activity;
	private final AccountInfo accountInfo;

	DeleteConfirmListener(PelvoBexLoginActivity activity, AccountInfo accountInfo) {
		this.activity = activity;
		this.accountInfo = accountInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before removal so it is gone whatever removeAccount does next.
		dialog.dismiss();
		activity.removeAccount(accountInfo);
	}
}
