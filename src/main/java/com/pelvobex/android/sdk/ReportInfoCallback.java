/*
 * Handles the result of reporting player and server info. The player-ready and server-ready flags
 * are reset only when the request succeeds and the status is "1", so the SDK then waits for new
 * player and server info. On any failure both flags stay as they were.
 */
package com.pelvobex.android.sdk;

import android.os.Bundle;

import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.JsonParser;

/**
 * 玩家及区服信息上报结果：上报成功后等待新的玩家、区服信息
 */
class ReportInfoCallback implements OnProcessListener {

	PelvoBex pelvoBex;

	ReportInfoCallback(PelvoBex pelvoBex) {
		this.pelvoBex = pelvoBex;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		// Both conditions must hold; a failed request or any other status leaves the flags
		// unchanged.
		if (PelvoBexCode.SUCCESS == resultCode
				&& "1".equals(JsonParser.parse(bundle.getString(HttpRequest.KEY_RESPONSE)).optString("status"))) {
			PelvoBex.resetPlayerInfoReady(pelvoBex);
			PelvoBex.resetServerInfoReady(pelvoBex);
		}
	}
}
