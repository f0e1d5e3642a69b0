/*
 * Builds what the SDK's HTTP calls send: a header map whose only entry is a User-Agent carrying
 * the SDK version, app id and package, plus form parameter lists for each endpoint. Each
 * build*Params method starts from the four app fields of buildAppParams and then appends its own,
 * so every endpoint receives appid, package, version and lang first.
 */
package com.pelvobex.android.sdk.util;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求的公共头信息及各接口的请求参数
 */
public class RequestParams {

	private final Map<String, String> headers = new HashMap<String, String>();

	public static RequestParams create() {
		RequestParams params = new RequestParams();
		// The User-Agent is computed at creation, so a RequestParams made before login carries no
		// uid or token even if it is used after login.
		params.headers.put("User-Agent", getUserAgent());
		return params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * SDK版本、应用id、包名，登录后加上用户id和token
	 */
	public static String getUserAgent() {
		AccountManager manager = AccountManager.getInstance();
		StringBuilder sb = new StringBuilder("PelvoBexSDK/").append(PelvoBex.getInstance().getVersion())
				.append(";appid=").append(manager.getAppId())
				.append(";package=").append(manager.getPackageName());
		// Only a logged-in state adds uid and token, e.g.
		// "PelvoBexSDK/<version>;appid=1001;package=<pkg>;uid=<id>;token=<token>".
		if (manager.isLogined()) {
			sb.append(";uid=").append(manager.getCurrentUserId())
					.append(";token=").append(manager.getCurrentToken());
		}
		return sb.toString();
	}

	private static List<NameValuePair> buildAppParams() {
		// A new mutable list is made on each call, so a caller can append endpoint fields without
		// touching another caller's list.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("appid", String.valueOf(AccountManager.getInstance().getAppId())));
		list.add(new BasicNameValuePair("package", AccountManager.getInstance().getPackageName()));
		list.add(new BasicNameValuePair("version", PelvoBex.getInstance().getVersion()));
		list.add(new BasicNameValuePair("lang", LanguageUtils.getLanguage()));
		return list;
	}

	/** 版本检查：附带菜单的最后更新时间 */
	public static List<NameValuePair> buildVersionParams() {
		List<NameValuePair> list = buildAppParams();
		// lastupdate is the stored menu timestamp; it is sent as "0" when none was saved, because
		// getLong defaults to 0.
		list.add(new BasicNameValuePair("lastupdate",
				String.valueOf(PreferenceStore.getDefault().getLong("PELVOBEX_KEY_LASTUPDATE_MENU"))));
		return list;
	}

	public static List<NameValuePair> buildPlayerInfoParams(String playerId, String playerName, String serverId,
			String serverName) {
		List<NameValuePair> list = buildAppParams();
		list.add(new BasicNameValuePair("playerid", playerId));
		list.add(new BasicNameValuePair("playername", playerName));
		list.add(new BasicNameValuePair("serverid", serverId));
		list.add(new BasicNameValuePair("servername", serverName));
		return list;
	}

	public static List<NameValuePair> buildBannerParams(String adId, int width, int height) {
		List<NameValuePair> list = buildAppParams();
		list.add(new BasicNameValuePair("adid", adId));
		list.add(new BasicNameValuePair("width", String.valueOf(width)));
		list.add(new BasicNameValuePair("height", String.valueOf(height)));
		return list;
	}
}
