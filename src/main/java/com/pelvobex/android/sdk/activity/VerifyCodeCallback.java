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
 * 找回密码界面发送验证码的回调：成功则记下次数（之后可选语音验证码），失败则提示
 */
final class VerifyCodeCallback implements OnProcessListener {

	private final PelvoBexRetrievePasswordActivity activity;

	VerifyCodeCallback(PelvoBexRetrievePasswordActivity activity) {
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
			activity.sendCount++;
		} else {
			ActivityHelper.showToast(json.optString("msg"));
		}
	}
}
