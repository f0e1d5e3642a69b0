/*
 * Handles a login response: answerOrToast turns the result into JSON or null, a JSON answer
 * becomes an AccountInfo stored in AccountManager, and the game is told by a login-success
 * broadcast before the screen closes. passwordType selects extra behavior: EMAIL keeps the typed
 * password, EXCHANGE falls back to a fresh login when no answer comes back.
 */
package com.pelvobex.android.sdk.activity;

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
 * 登录请求的回调：成功则保存帐号并通知游戏，失败则提示服务器的消息
 */
final class LoginCallback implements OnProcessListener {

	private final PelvoBexLoginActivity activity;
	private final String passwordType;
	private final String account;
	private final String password;

	LoginCallback(PelvoBexLoginActivity activity, String passwordType, String account, String password) {
		this.activity = activity;
		this.passwordType = passwordType;
		this.account = account;
		this.password = password;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		JSONObject json = HttpRequest.answerOrToast(resultCode, bundle);
		if (json == null) {
			// Only when the result code is SUCCESS yet answerOrToast gave no answer, and only for
			// EXCHANGE, is the account logged in again; every other failure just returns.
			if (PelvoBexCode.SUCCESS == resultCode && "EXCHANGE".equals(passwordType)) {
				// 切换失败时按帐号类型重新登录
				PelvoBexLoginActivity.reloginAccount(activity, account);
			}
			return;
		}
		AccountInfo accountInfo = new AccountInfo(new AccountJson(json));
		if ("EMAIL".equals(passwordType)) {
			// 保存输入的密码，下次可直接填入
			accountInfo.password = password;
			accountInfo.passwordSaved = "1";
		}
		// addAccount's boolean result is forwarded as the switched flag of the broadcast.
		boolean switched = AccountManager.getInstance().addAccount(accountInfo);
		// The login type sent is LOGINTYPE_EMAIL whatever passwordType was.
		ActivityHelper.sendLoginSuccessBroadcast(switched, PelvoBexCode.LOGINTYPE_EMAIL, activity, activity.flag);
		activity.finish();
	}
}
