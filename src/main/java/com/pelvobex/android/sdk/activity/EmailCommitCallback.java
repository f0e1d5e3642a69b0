/*
 * On success it returns the entered address to the starting activity through setResult and
 * finishes; on failure nothing else happens here.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 绑定安全邮箱的响应：成功后把邮箱交回帐号中心(结果码2)并关闭界面
 */
class EmailCommitCallback implements OnProcessListener {
	final PelvoBexBindSafeEmailActivity activity;

	EmailCommitCallback(PelvoBexBindSafeEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		// A null answer means failure; the screen stays open for another try.
		if (HttpRequest.answerOrToast(resultCode, bundle) == null) {
			return;
		}
		ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_bind_email_success"));
		Intent data = new Intent();
		// The address is read from the input field when the response arrives, trimmed of
		// surrounding spaces.
		data.putExtra("BIND_EMAIL", activity.emailInput.getText().toString().trim());
		activity.setResult(2, data);
		activity.finish();
	}
}
