/*
 * Handles the registration response: after closing the progress dialog it checks the result code,
 * parses the JSON, and on status "1" saves the account with the typed password before finishing
 * through a screenshot dialog or a delayed task. The auto-assign flag changes both outcomes:
 * success goes through the screenshot dialog, and a refused status through the assign-error dialog
 * instead of a toast.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.AccountJson;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.JsonParser;

import org.json.JSONObject;

/**
 * 注册请求的回调：成功则保存帐号并登录，失败则提示（自动分配时可重新分配）
 */
final class RegisterResponseHandler implements OnProcessListener {

	private final PelvoBexRegisterActivity activity;

	RegisterResponseHandler(PelvoBexRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		ActivityHelper.dismissProgressDialog();
		// Read once up front so the same value drives both the success and the refusal branch.
		boolean autoAssign = "1".equals(activity.autoAssignFlag);
		if (PelvoBexCode.SUCCESS != resultCode) {
			ActivityHelper.showToast(bundle.getString(PelvoBex.ERROR_MESSAGE));
			return;
		}
		JSONObject json = JsonParser.parse(bundle.getString(HttpRequest.KEY_RESPONSE));
		if ("1".equals(json.optString("status"))) {
			AccountInfo accountInfo = new AccountInfo(new AccountJson(json));
			// The password typed on the screen is stored with the account and marked as saved.
			accountInfo.password = activity.password;
			accountInfo.passwordSaved = "1";
			// switched is carried through the dialog or the delayed task to the final login
			// broadcast.
			boolean switched = AccountManager.getInstance().addAccount(accountInfo);
			if (autoAssign) {
				PelvoBexRegisterActivity.showScreenshotDialog(activity, switched);
			} else {
				PelvoBexRegisterActivity.postDelayedTask(activity, switched);
			}
		} else if (autoAssign) {
			PelvoBexRegisterActivity.showAssignErrorDialog(activity, activity.account);
		} else {
			ActivityHelper.showToast(json.optString("msg"));
		}
	}
}
