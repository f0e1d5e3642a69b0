/*
 * Copies the image and link URLs from an ad response; missing keys become empty strings.
 */
package com.pelvobex.android.sdk.config;

import org.json.JSONObject;

/**
 * 广告信息：{"status":"1","msg":"","imgurl":"","linkurl":""}
 */
public class AdInfo {

	/** 广告图片地址 */
	public String imageUrl;
	/** 点击打开的链接 */
	public String linkUrl;

	public AdInfo(JSONObject json) {
		imageUrl = json.optString("imgurl");
		linkUrl = json.optString("linkurl");
	}
}
