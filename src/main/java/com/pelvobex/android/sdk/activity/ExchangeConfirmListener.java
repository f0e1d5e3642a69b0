/*
 * Dialog button listener that closes the dialog and then switches to the chosen account through
 * the login screen's static exchangeAccount.
 */
package com.pelvobex.android.sdk.activity;

import android.content.DialogInterface;

import com.pelvobex.android.sdk.account.AccountInfo;

/**
 * 确认切换帐号
 */
final class ExchangeConfirmListener implements DialogInterface.OnClickListener {

	private final PelvoBexLoginActivity activity;
	private final AccountInfo accountInfo;

	ExchangeConfirmListener(PelvoBexLoginActivity activity, AccountInfo accountInfo) {
		this.activity = activity;
		this.accountInfo = accountInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing first removes the dialog before the switch starts its own work.
		dialog.dismiss();
		PelvoBexLoginActivity.exchangeAccount(activity, accountInfo);
	}
}
