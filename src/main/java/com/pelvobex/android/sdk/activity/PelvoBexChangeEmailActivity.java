/*
 * Changes the email of the signed-in account. initViews fills the nickname and current email from
 * AccountManager and wires the submit button to onClick, which calls changeEmail. changeEmail
 * checks the network, then the new email and password in order. It then sends the account, hashed
 * password and new email to ApiConfig.CHANGE_EMAIL_URL, and ChangeEmailCallback handles the reply.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.ApiConfig;
import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CryptoUtil;
import com.pelvobex.android.sdk.util.DialogUtil;
import com.pelvobex.android.sdk.util.HashUtils;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置——修改邮箱
 */
public class PelvoBexChangeEmailActivity extends PelvoBexBaseActivity implements
		View.OnClickListener {
	public static final String TAG = PelvoBexChangeEmailActivity.class.getSimpleName();
	
	private TextView nicknameText, oldEmailText;
	private EditText newEmailInput, passwordInput;

	/**
	 * Posted message 102 just before the change request is created.
	 */
	AccountHelper helper = new AccountHelper(this,
			new ChangeEmailHelperCallback(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ActivityHelper.getLayoutResId("pelvobex_act_change_email"));
		initViews();
	}
	
	/**
	 * The keyboard is hidden first. The network is checked before any field, so an offline user
	 * sees only the network toast even when the inputs are invalid.
	 */
	final void changeEmail() {
		ActivityHelper.hideSoftInputFromWindow(getCurrentFocus());
		if (NetworkUtil.isNetworkAvailable(PelvoBexChangeEmailActivity.this)) {
			String newEmail = newEmailInput.getText().toString().trim();

			String password = passwordInput.getText().toString().trim();

			if (ValidationUtil.isEmpty(newEmail)) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_new_email_empty"));
			} else if (!ValidationUtil.isEmail(newEmail)) {
				ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_email_right_format"));
			} else if (ValidationUtil.isEmpty(password)) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_empty"));
			} else if (password.length() < 6 || password.length() > 12) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_length"));
			} else {

				DialogUtil.sendMessage(helper, 102);
				
				ArrayList<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
				// This request sends "v" as 4, while the bind screens send 5.
				nValuePairs.add(new BasicNameValuePair("v", "4"));
				// The account comes from AccountManager rather than from any input, so the change
				// applies to the currently signed-in account.
				nValuePairs.add(new BasicNameValuePair("account", CryptoUtil.encrypt(AccountManager.getInstance().getAccount())));
				nValuePairs.add(new BasicNameValuePair("password", CryptoUtil.encrypt(HashUtils.md5(password).toLowerCase())));
				nValuePairs.add(new BasicNameValuePair("email", CryptoUtil.encrypt(newEmail)));

				RequestParams params = RequestParams.create();
				
				// ChangeEmailCallback is given the new email along with the activity.
				new HttpRequest(ApiConfig.CHANGE_EMAIL_URL, nValuePairs, params, new ChangeEmailCallback(PelvoBexChangeEmailActivity.this, newEmail));
			}
		} else {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
		}
	}


	@Override
	protected final void initViews() {
		super.initViews();
		nicknameText = (TextView) findResView("mNicknameView_pelvobex_act_chanage_email_menu");
		oldEmailText = (TextView) findResView("mOldEmailView_pelvobex_act_chanage_email_menu");
		newEmailInput = (EditText) findResView("mEmailView_pelvobex_act_chanage_email_menu");
		passwordInput = (EditText) findResView("mPasswordView_pelvobex_act_chanage_email_menu");
		
		setTitleText(ActivityHelper.getStringResId("pelvobex_title_change_email"));
		
		// Both labels are filled once here, from AccountManager at the time the screen is built.
		nicknameText.setText(AccountManager.getInstance().getNickname());
		oldEmailText.setText(AccountManager.getInstance().getEmail());
		
		ActivityHelper.setViewClickEvent(this, this, new int[]{ActivityHelper.getIdResId("mSubmitView_pelvobex_act_chanage_email_menu")});
		// 完成回车监听
		newEmailInput.setOnEditorActionListener(new EditorActionListener(PelvoBexChangeEmailActivity.this));
	}
	
	@Override
	final int getLeftButtonMode() {
		return LEFTBUTTON_BACK;
	}

	@Override
	final int getRightButtonMode() {
		return RIGHTBUTTON_GONE;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Only the submit button id triggers changeEmail; other ids are left to the base class.
		if (ActivityHelper.getIdResId("mSubmitView_pelvobex_act_chanage_email_menu") == v.getId()) {
			changeEmail();
		}
	}
}
