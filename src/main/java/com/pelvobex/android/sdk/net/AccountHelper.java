/*
 * Main-looper handler that passes each message to the screen's Handler.Callback first. Only
 * messages that the callback leaves unhandled reach handleMessage, where code 102 shows a loading
 * dialog.
 */
package com.pelvobex.android.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 界面的消息处理：先交给界面的Callback，未处理的102显示加载进度框
 */
public class AccountHelper extends Handler {

	private final Context context;

	public AccountHelper(Context context, Handler.Callback callback) {
		super(Looper.getMainLooper(), callback);
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// With a null context, code 102 is ignored instead of opening a dialog.
		if (msg.what == 102 && context != null) {
			ActivityHelper.showProgressDialog(context, ActivityHelper.getStringResId("pelvobex_hint_loading"));
		}
	}
}
