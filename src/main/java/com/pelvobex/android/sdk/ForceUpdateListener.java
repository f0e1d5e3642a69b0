/*
 * Works like the optional-update confirm, but once the download starts the game receives
 * UPDATEVERSION_FORCE_DOWNING instead of INITCOMPLETE.
 */
package com.pelvobex.android.sdk;

import android.content.Context;

import com.pelvobex.android.sdk.extra.PelvoBexCode;

/**
 * 强制更新：下载新版本，游戏收到UPDATEVERSION_FORCE_DOWNING
 */
class ForceUpdateListener extends UpdateConfirmListener {

	ForceUpdateListener(PelvoBex pelvoBex, String downloadUrl, Context context) {
		super(pelvoBex, downloadUrl, context);
		// Replaces the field default set in UpdateConfirmListener; onClick reads this value at
		// click time.
		code = PelvoBexCode.UPDATEVERSION_FORCE_DOWNING;
	}
}
