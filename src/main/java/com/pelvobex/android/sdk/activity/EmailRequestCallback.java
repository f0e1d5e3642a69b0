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
 * 获取邮箱验证码的响应
 */
class EmailRequestCallback implements OnProcessListener {
	final PelvoBexBindSafeEmailActivity activity;

	EmailRequestCallback(PelvoBexBindSafeEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		if (PelvoBexCode.SUCCESS != resultCode) {
			ActivityHelper.showToast(bundle.getString(PelvoBex.ERROR_MESSAGE));
			return;
		}
		JSONObject json = JsonParser.parse(bundle.getString(HttpRequest.KEY_RESPONSE));
		if ("1".equals(json.optString("status"))) {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_email_code_sent"));
		} else {
			ActivityHelper.showToast(json.optString("msg"));
		}
	}
}
