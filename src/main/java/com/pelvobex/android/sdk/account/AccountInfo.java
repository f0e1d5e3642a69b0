/*
 * One account record, used both for the logged-in account and for each saved entry. It is built
 * from an AccountJson and written back by toJson with the same keys, so saved entries round-trip
 * through AccountManager. userId, passwordSaved, key and displayName are not stored; they are
 * worked out again on each load.
 */
package com.pelvobex.android.sdk.account;

import com.pelvobex.android.sdk.config.AccountJson;

import org.json.JSONObject;

/**
 * 帐号信息：当前登录的帐号及本地保存的帐号
 */
public class AccountInfo {

	public String uid;
	/** 用户id(同uid) */
	public String userId;
	public String account;
	public String password;
	/** "1"：保存了密码 */
	public String passwordSaved;
	public String nickname;
	public String email;
	public String token;
	/** "1" 普通帐号, "2" 自动分配帐号, "4" 邮箱帐号 */
	public String accountType;
	public String avatar;
	/** 帐号列表中区分帐号的键 */
	public String key;
	/** 帐号列表中显示的名称 */
	public String displayName;

	public AccountInfo(AccountJson json) {
		uid = json.uid;
		userId = json.uid;
		account = json.account;
		password = json.password;
		// Worked out from the password: "abc" gives "1" and "" gives "0". A null password throws
		// NullPointerException.
		passwordSaved = password.length() > 0 ? "1" : "0";
		nickname = json.nickname;
		email = json.email;
		token = json.token;
		accountType = json.type;
		avatar = json.avatar;
		// The account name is the key, so saving the same account again replaces its earlier
		// entry.
		key = account;
		// An empty nickname falls back to the account name.
		displayName = nickname.length() > 0 ? nickname : account;
	}

	/** 保存用的JSON，与AccountJson读取的格式相同 */
	JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid).put("account", account).put("password", password)
					.put("nickname", nickname).put("email", email)
					.put("token", token).put("type", accountType).put("avatar", avatar);
		} catch (Exception e) {
			// A put failure is only logged, and the object returned may be only partly filled.
			e.printStackTrace();
		}
		return json;
	}
}
