/*
 * Dialog button listener that clears the static auto-assigned email, fills the form with a fresh
 * assignment and registers again.
 */
package com.pelvobex.android.sdk.activity;

import android.content.DialogInterface;

/**
 * 帐号分配失败后重新分配：生成新的帐号并再次注册
 */
final class ReassignAccountListener implements DialogInterface.OnClickListener {

	private final PelvoBexRegisterActivity activity;

	ReassignAccountListener(PelvoBexRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Cleared before fillAutoAssignedAccount runs, so that call does not see the earlier
		// address.
		PelvoBexRegisterActivity.autoEmail = "";
		PelvoBexRegisterActivity.fillAutoAssignedAccount(activity);
		activity.register(1);
	}
}
