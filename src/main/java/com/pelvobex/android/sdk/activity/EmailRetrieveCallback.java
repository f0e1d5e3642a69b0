/*
 * Handles the email password-retrieval response by parsing the server JSON, showing its msg, and
 * finishing only when status is "1".
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.JsonParser;

import org.json.JSONObject;

/**
 * 邮箱找回密码的回调：显示服务器的答复，成功则关闭界面
 */
final class EmailRetrieveCallback implements OnProcessListener {

	private final PelvoBexRetrievePasswordActivity activity;

	EmailRetrieveCallback(PelvoBexRetrievePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		// Dismissed first so the progress dialog closes on both the error and success paths.
		ActivityHelper.dismissProgressDialog();
		if (PelvoBexCode.SUCCESS != resultCode) {
			// A non-SUCCESS result code shows the error text from the bundle and keeps the screen
			// open.
			ActivityHelper.showToast(bundle.getString(PelvoBex.ERROR_MESSAGE));
			return;
		}
		JSONObject json = JsonParser.parse(bundle.getString(HttpRequest.KEY_RESPONSE));
		// msg is shown even when status is not "1", so the server's reason reaches the user while
		// the screen stays open.
		ActivityHelper.showLongToast(json.optString("msg"));
		if ("1".equals(json.optString("status"))) {
			activity.finish();
		}
	}
}
