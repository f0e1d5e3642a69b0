/*
 * Copies the share text and link from a share response; missing keys become empty strings.
 */
package com.pelvobex.android.sdk.data;

import org.json.JSONObject;

/**
 * 分享信息：{"status":"1","msg":"","content":"","url":""}
 */
public class ShareInfo {

	public String content;
	public String url;

	public ShareInfo(JSONObject json) {
		content = json.optString("content");
		url = json.optString("url");
	}
}
