package com.pelvobex.android.sdk.config;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 图片缓存设置
 */
public class ImageConfig {

	/** 菜单图标的缓存目录 */
	public static final String cacheDir = ActivityHelper.getBaseCachePath().concat("menu");
}
