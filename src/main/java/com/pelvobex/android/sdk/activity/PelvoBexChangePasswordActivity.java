/*
 * Collects the old, new and confirmation passwords, checks them on the device in a fixed order,
 * and sends the change request only when every check passes. The old and new passwords are
 * MD5-hashed, lowercased and passed through CryptoUtil.encrypt before they go to the
 * change-password endpoint, and PasswordChangeCallback handles the result. The submit button
 * reaches changePassword through onClick, and the confirmation field gets its own editor action
 * listener.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.config.ApiConfig;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CryptoUtil;
import com.pelvobex.android.sdk.util.DialogUtil;
import com.pelvobex.android.sdk.util.HashUtils;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class PelvoBexChangePasswordActivity extends PelvoBexBaseActivity implements
		View.OnClickListener {

    public static final String TAG = PelvoBexChangePasswordActivity.class.getSimpleName();
	private EditText oldPasswordView;
	private EditText newPasswordView;
	private EditText affirmPasswordView;

    /**
     * Built when the activity object is constructed, so it already exists when changePassword
     * hands it to DialogUtil.sendMessage.
     */
    AccountHelper requestHelper = new AccountHelper(this,
			new AccountCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up every view by
		// resource name.
		setContentView(ActivityHelper.getLayoutResId("pelvobex_act_change_password"));
		initViews();
	}

    /**
     * 设置标题、按钮监听
     */
	@Override
	protected final void initViews() {
		super.initViews();
		// set title
		setTitleText(ActivityHelper.getStringResId("pelvobex_title_change_password"));

		oldPasswordView = (EditText) findResView("pelvobex_edt_old_password");
		newPasswordView = (EditText) findResView("pelvobex_edt_new_password");
		affirmPasswordView = (EditText) findResView("pelvobex_edt_affirm_password");

		// set submit button click listener.
		ActivityHelper.setViewClickEvent(this, this,
                ActivityHelper.getIdResId("pelvobex_btn_submit"));
		affirmPasswordView.setOnEditorActionListener(new PasswordEditorActionListener(this));
	}

    /**
     * 修改密码逻辑
     */
	final void changePassword() {
		// The keyboard is hidden first, so it also closes when a later check fails and the method
		// returns early.
		ActivityHelper.hideSoftInputFromWindow(getCurrentFocus());
		if (NetworkUtil.isNetworkAvailable(this)) {
			// All three values are trimmed, so outer spaces are never part of a password and a
			// field holding only spaces becomes an empty string.
			String oldPassword = oldPasswordView.getText().toString().trim();
			String newPassword = newPasswordView.getText().toString().trim();
			String affirmPassword = affirmPasswordView.getText().toString()
					.trim();
			// Checks stop at the first failure and show a single toast. The old password is only
			// checked for being non-empty, not for length or content.
			if (ValidationUtil.isEmpty(oldPassword)) {
				ActivityHelper.showToast(
						ActivityHelper.getStringResId("pelvobex_hint_password_empty"));
				return;
			}
			if (ValidationUtil.isEmpty(newPassword)) {
				ActivityHelper.showToast(
						ActivityHelper.getStringResId("pelvobex_hint_password_new_empty"));
				return;
			}
			// The bounds are inclusive on the trimmed text: 5 characters is rejected, and 6 or 12
			// are accepted.
			if (newPassword.length() < 6 || newPassword.length() > 12) {
				ActivityHelper.showLongToast(
                        ActivityHelper.getStringResId("pelvobex_hint_password_new_length"));
				return;
			}
			if (ValidationUtil.containsChinese(newPassword)) {
				ActivityHelper.showLongToast(
                        ActivityHelper.getStringResId("pelvobex_hint_password_new_unchinese"));
				return;
			}
			if (ValidationUtil.isEmpty(affirmPassword)) {
				ActivityHelper.showToast(
                        ActivityHelper.getStringResId("pelvobex_hint_password_affirm_empty"));
				return;
			}
			// Exact, case-sensitive comparison after trimming, so "Abc123" and "abc123" do not
			// match.
			if (!newPassword.equals(affirmPassword)) {
				ActivityHelper.showToast(
                        ActivityHelper.getStringResId("pelvobex_hint_password_new_no_equals_affirm"));
				return;
			}

			// Reached only after all six checks pass.
			DialogUtil.sendMessage(requestHelper, 102);
            // encode md5 password ,then upload service
			ArrayList<BasicNameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("v", "3"));
			// Only the encrypted hash goes into the parameters; the plain-text password is never
			// added.
			params.add(new BasicNameValuePair("password_new",
					CryptoUtil.encrypt(HashUtils.md5(newPassword).toLowerCase())));
            params.add(new BasicNameValuePair("password_old",
					CryptoUtil.encrypt(HashUtils.md5(oldPassword).toLowerCase())));

			new HttpRequest(ApiConfig.CHANGE_PASSWORD_URL, params,
                    RequestParams.create(), new PasswordChangeCallback(this));

		} else {
			// With no network, none of the field checks run and only this toast is shown.
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handler runs first, and the submit id is then matched by looking up its
		// resource name.
		super.onClick(v);
		int id = v.getId();
		if (ActivityHelper.getIdResId("pelvobex_btn_submit") == id) {
			changePassword();
		}
	}

	@Override
	final int getLeftButtonMode() {
		return LEFTBUTTON_BACK;
	}

	@Override
	final int getRightButtonMode() {
		return RIGHTBUTTON_GONE;
	}
}
