/*
 * Flat holder for an account response, copying ten string fields out of a JSON object. optString
 * returns "" for a missing key, so no field is left null.
 */
package com.pelvobex.android.sdk.config;

import com.pelvobex.android.sdk.util.JsonParser;

import org.json.JSONObject;

/**
 * 帐号报文：登录(113)、注册(111)、自动登录、第三方登录页返回的同一种JSON
 * {"status":"1","msg":"","uid":"","account":"","password":"","nickname":"","email":"","phone":"","token":"","type":"1","avatar":""}
 */
public class AccountJson {

	public String status;
	public String msg;
	public String uid;
	public String account;
	public String password;
	public String nickname;
	public String email;
	public String token;
	public String type;
	public String avatar;

	public AccountJson(String json) {
		// The String form parses the text with JsonParser first, and the JSONObject constructor
		// does the copying.
		this(JsonParser.parse(json));
	}

	public AccountJson(JSONObject json) {
		status = json.optString("status");
		msg = json.optString("msg");
		uid = json.optString("uid");
		account = json.optString("account");
		password = json.optString("password");
		nickname = json.optString("nickname");
		email = json.optString("email");
		token = json.optString("token");
		type = json.optString("type");
		avatar = json.optString("avatar");
	}
}
