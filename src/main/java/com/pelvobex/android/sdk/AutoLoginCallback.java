/*
 * Handles the server's answer to an automatic login in which the server hands out an account. A
 * failed answer ends the login with a failure notice for the same processKey. A good answer
 * becomes the current account and the first saved account, and the game gets a success broadcast
 * telling whether this login replaced a different logged-in user.
 */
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

import org.json.JSONObject;

/**
 * 自动分配帐号的自动登录结果
 */
class AutoLoginCallback implements OnProcessListener {

	PelvoBex pelvoBex;
	Context context;
	String processKey;

	AutoLoginCallback(PelvoBex pelvoBex, Context context, String processKey) {
		this.pelvoBex = pelvoBex;
		this.context = context;
		this.processKey = processKey;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		JSONObject json = HttpRequest.answerOrToast(resultCode, bundle);
		// A null result is the failure path; no account is stored or changed in that case.
		if (json == null) {
			PelvoBex.notifyLoginFailure(context, processKey);
			return;
		}
		// addAccount returns true only when a different user was already logged in; that flag is
		// passed on in the broadcast.
		boolean switched = AccountManager.getInstance().addAccount(new AccountInfo(new AccountJson(json)));
		ActivityHelper.sendLoginSuccessBroadcast(switched, PelvoBexCode.LOGINTYPE_EMAIL, context, processKey);
	}
}
