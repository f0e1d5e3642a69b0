/*
 * Runs after the already-bound phone is verified and switches the bind-phone screen to entering a
 * new number. A failed answer leaves the screen as it was. A good answer stops the code timers,
 * resets the send count and hides the voice-code and password parts. It then clears the inputs,
 * shows the phone field and changes the description to the new-phone text.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.view.View;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 验证已绑定手机的响应：成功后改为输入新手机号和它的验证码(改绑)
 */
class BindBoundPhoneCallback implements OnProcessListener {
	final PelvoBexBindSafePhoneActivity activity;

	BindBoundPhoneCallback(PelvoBexBindSafePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishProcess(int resultCode, Bundle bundle) {
		if (HttpRequest.answerOrToast(resultCode, bundle) == null) {
			return;
		}
		// The timers stop and sendCount returns to 0, so the new number starts its code sends from
		// zero.
		SendCodeCallback.stopTimers(activity);
		// Marks the screen as being in the new-phone step.
		activity.phoneEditing = true;
		activity.sendCount = 0;
		activity.voiceCodeButton.setVisibility(View.GONE);
		activity.voiceCodeText.setVisibility(View.GONE);
		activity.passwordInput.setVisibility(View.GONE);
		activity.messageInput.setText("");
		activity.phoneInput.setText("");
		activity.phoneInput.setVisibility(View.VISIBLE);
		activity.updateDescText.setText(ActivityHelper.getStringResId("pelvobex_text_bind_safe_phone_new"));
	}
}
