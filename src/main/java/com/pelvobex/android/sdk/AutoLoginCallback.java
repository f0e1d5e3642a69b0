package com.pelvobex.android.sdk;

import android.content.Context;
import android.os.Bundle;

import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.AccountJson;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 自动分配帐号的自动登录结果
 */
class AutoLoginCallback implements OnProcessListener {

	PelvoBex fame;
	Context context;
	String processKey;

	AutoLoginCallback(PelvoBex fame, Context context, String processKey) {
		this.fame = fame;
		this.context = context;
		this.processKey = processKey;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		ActivityHelper.dismissProgressDialog();
		if (PelvoBexCode.SUCCESS == resultCode) {
			AccountJson json = new AccountJson(bundle.getString(HttpRequest.KEY_RESPONSE));
			if ("1".equals(json.status)) {
				boolean switched = AccountManager.getInstance().addAccount(new AccountInfo(json));
				ActivityHelper.sendLoginSuccessBroadcast(switched, PelvoBexCode.LOGINTYPE_EMAIL, context, processKey);
				return;
			}
			ActivityHelper.showToast(json.msg);
		} else {
			ActivityHelper.showToast(bundle.getString(PelvoBex.ERROR_MESSAGE));
		}
		PelvoBex.notifyLoginFailure(context, processKey);
	}
}
