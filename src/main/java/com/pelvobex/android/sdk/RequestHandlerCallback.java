/*
 * Handler callback for PelvoBex messages. Message 114 shows the auto-login progress dialog on the
 * Context in msg.obj and consumes the message. Any other message returns false, so the Handler's
 * own handleMessage then runs.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * PelvoBex的消息处理：114 显示自动登录的进度框(msg.obj为Context)
 */
class RequestHandlerCallback implements Handler.Callback {

	PelvoBex pelvoBex;

	RequestHandlerCallback(PelvoBex pelvoBex) {
		this.pelvoBex = pelvoBex;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 114) {
			ActivityHelper.showProgressDialog((Context) msg.obj,
					ActivityHelper.getStringResId("pelvobex_hint_autologin"));
			return true;
		}
		return false;
	}
}
