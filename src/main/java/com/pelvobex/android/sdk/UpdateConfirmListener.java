/*
 * Dialog click handler for the optional update: it dismisses the dialog and starts the APK
 * download from downloadUrl. It passes code, the status the game receives once the download
 * starts; ForceUpdateListener reuses this class with a different code.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;

import com.pelvobex.android.sdk.extra.PelvoBexCode;

/**
 * 可选更新确定：下载新版本，初始化完成
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

	PelvoBex pelvoBex;
	String downloadUrl;
	Context context;
	/** 开始下载后发给游戏的状态码 */
	int code = PelvoBexCode.INITCOMPLETE;

	UpdateConfirmListener(PelvoBex pelvoBex, String downloadUrl, Context context) {
		this.pelvoBex = pelvoBex;
		this.downloadUrl = downloadUrl;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// code is read here at click time, so a value set in a subclass constructor takes effect.
		PelvoBex.startApkDownload(downloadUrl, context, code);
	}
}
