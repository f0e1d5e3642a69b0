/*
 * Dialog click handler that closes the notice dialog and then sends the init broadcast, which
 * finishes initialization for the game.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 公告对话框确定：初始化完成
 */
class NoticeConfirmListener implements DialogInterface.OnClickListener {

	PelvoBex pelvoBex;
	Context context;

	NoticeConfirmListener(PelvoBex pelvoBex, Context context) {
		this.pelvoBex = pelvoBex;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the broadcast is sent.
		dialog.dismiss();
		PelvoBex.sendInitBroadcast(context);
	}
}
