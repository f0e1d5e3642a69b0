/*
 * Processes the init and version-check answer. A request error or a status other than "1" ends the
 * menu update and reports an init error. Otherwise it stores the launch version and tip flag in
 * AccountManager, saves the menu if one came back, and marks the SDK initialized. It then passes
 * the update fields to showUpdateDialog. onMenuUpdateFinished is called on both paths before
 * anything else is reported.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.os.Bundle;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.data.MenuItem;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本检查结果：保存菜单、提示信息，再按更新类型提示
 */
class InitRequestCallback implements OnProcessListener {

	PelvoBex pelvoBex;
	Context context;

	InitRequestCallback(PelvoBex pelvoBex, Context context) {
		this.pelvoBex = pelvoBex;
		this.context = context;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		JSONObject json = JsonParser.parse(bundle.getString(HttpRequest.KEY_RESPONSE));
		// Both checks are needed: the request can succeed while the server still answers with a
		// status other than "1".
		if (PelvoBexCode.SUCCESS != resultCode || !"1".equals(json.optString("status"))) {
			PelvoBex.onMenuUpdateFinished();
			// When the request itself failed, the error text is the bundle's ERROR_MESSAGE;
			// otherwise it is the server's msg field.
			PelvoBex.sendInitErrorBroadcast(context, PelvoBexCode.SUCCESS != resultCode
					? bundle.getString(PelvoBex.ERROR_MESSAGE) : json.optString("msg"));
			return;
		}
		AccountManager manager = AccountManager.getInstance();
		manager.setLaunchVersion(json.optInt("launchversion"));
		// The tip is enabled only for the exact string "1"; a missing field or "0" disables it.
		manager.setTipEnabled("1".equals(json.optString("tip")));
		JSONArray menu = json.optJSONArray("menu");
		// A missing or empty menu array keeps whatever menu was saved before; lastupdate is saved
		// only together with a menu.
		if (menu != null && menu.length() > 0) {
			PelvoBex.saveMenuInfo(pelvoBex, MenuItem.parseMenuItems(menu.toString()), json.optString("lastupdate"));
		}
		PelvoBex.onMenuUpdateFinished();
		// The SDK is marked initialized before the update dialog is shown, whichever update type
		// comes back.
		manager.setInitialized(true);
		PelvoBex.showUpdateDialog(pelvoBex, context, json.optString("updatetype"), json.optString("title"),
				json.optString("message"), json.optString("downloadurl"));
	}
}
