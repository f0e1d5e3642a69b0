/*
 * Binds the new phone through the same flow as BindAccountCallback.
 */
package com.pelvobex.android.sdk.activity;

/**
 * 改绑新手机的响应：与绑定手机相同，成功后把输入的新手机号交回帐号中心(结果码3)并关闭界面
 */
class BindPhoneCodeCallback extends BindAccountCallback {

	BindPhoneCodeCallback(PelvoBexBindSafePhoneActivity activity) {
		// The number is read and trimmed once, when the callback is created, not when the answer
		// arrives.
		super(activity, activity.phoneInput.getText().toString().trim());
	}
}
