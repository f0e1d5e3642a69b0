/*
 * Cancelling an optional update does the same as confirming the notice: dismiss the dialog, then
 * send the init broadcast.
 */
package com.pelvobex.android.sdk;

import android.content.Context;

/**
 * 可选更新取消：与公告确定相同，初始化完成
 */
class UpdateCancelListener extends NoticeConfirmListener {

	UpdateCancelListener(PelvoBex pelvoBex, Context context) {
		super(pelvoBex, context);
	}
}
