/*
 * Dialog button listener that just closes the switch-account dialog without switching.
 */
package com.pelvobex.android.sdk.activity;

import android.content.DialogInterface;

/**
 * 取消切换帐号
 */
final class ExchangeCancelListener implements DialogInterface.OnClickListener {

	private final PelvoBexLoginActivity activity;

	ExchangeCancelListener(PelvoBexLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
