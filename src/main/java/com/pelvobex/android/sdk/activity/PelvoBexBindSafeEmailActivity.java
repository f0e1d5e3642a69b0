/*
 * Shows either an already bound safety email or a form that requests an email verification code
 * and then binds the email. onCreate reads the HAS_BIND_EMAIL and EMAIL extras before initViews,
 * because initViews uses that flag to pick which of two layouts is visible. onClick routes by view
 * id. The request button starts a countdown and sends the encrypted address. The confirm button
 * checks every field in a fixed order and then sends the address, code and hashed password. Server
 * replies go to separate callback classes, and the countdown held in countDownTimer is cancelled
 * in onDestroy.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 绑定安全邮箱
 */
public class PelvoBexBindSafeEmailActivity extends PelvoBexBaseActivity implements
		View.OnClickListener {

	/**
	 * Container for the unbound form; it is shown only when hasBindEmail is false.
	 */
	private LinearLayout bindEmailLayout;
	EditText emailInput;
	private EditText codeInput;
	Button requestButton;
	private EditText passwordInput;
	private Button commitButton;
	
	private LinearLayout boundEmailLayout;
	private TextView boundEmailText;
	
	String grayColor = "#7A7A7A";

	/**
	 * Stays false unless the launching intent sets HAS_BIND_EMAIL; email is read only when the
	 * flag is true.
	 */
	private boolean hasBindEmail = false;
	private String email;

	/**
	 * Built during field initialization with this activity; the confirm path posts message 102 to
	 * it before sending the bind request.
	 */
	AccountHelper helper = new AccountHelper(this,
			new BindSafeEmailHelperCallback(this));

	/**
	 * Holds the most recently started countdown; each valid code request replaces the reference,
	 * and onDestroy cancels whatever it points to then.
	 */
	private EmailCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ActivityHelper.getLayoutResId("pelvobex_act_bind_safe_email"));

		// The extras must be read before initViews, since initViews chooses the visible layout
		// from hasBindEmail; a missing boolean key reads as false.
		if (ValidationUtil.isNotNull(getIntent())) {
			Bundle bundle = getIntent().getExtras();
			hasBindEmail = bundle.getBoolean("HAS_BIND_EMAIL");
			if (hasBindEmail) {
				email = bundle.getString("EMAIL");
			}
		}
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The timer is null when no code was ever requested, so it is checked before cancelling.
		if (ValidationUtil.isNotNull(countDownTimer)) {
			countDownTimer.cancel();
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
	
	@Override
	protected final void initViews() {
		super.initViews();
		
		bindEmailLayout = (LinearLayout) findViewById(ActivityHelper.getIdResId("pelvobex_lin_to_bind_email"));
		emailInput = (EditText) findViewById(ActivityHelper.getIdResId("mAccountView_pelvobex_act_bind_safe_email"));
		codeInput = (EditText) findViewById(ActivityHelper.getIdResId("mMessageView_pelvobex_act_bind_safe_email_code"));
		requestButton = (Button) findViewById(ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_bind_safe_email_request"));
		passwordInput = (EditText) findViewById(ActivityHelper.getIdResId("mPasswordView_pelvobex_act_bind_safe_email_password"));
		commitButton = (Button) findViewById(ActivityHelper.getIdResId("mCommitView_pelvobex_act_bind_safe_emial_confirm"));
		
		boundEmailLayout = (LinearLayout) findViewById(ActivityHelper.getIdResId("pelvobex_lin_has_bind_email"));
		boundEmailText = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_text_bind_safe_email"));
		
		setTitleText(ActivityHelper.getStringResId("pelvobex_title_bind_safe_email"));
		
		// Only the request and confirm buttons are routed to onClick by this registration.
		ActivityHelper.setViewClickEvent(this, this, 
				new int[] {
				ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_bind_safe_email_request"),
				ActivityHelper.getIdResId("mCommitView_pelvobex_act_bind_safe_emial_confirm")
				});

		// Exactly one of the two layouts is visible after this block.
		if (hasBindEmail) {
			boundEmailLayout.setVisibility(View.VISIBLE);
			bindEmailLayout.setVisibility(View.GONE);
			
			// The email is substituted into the format string resource, and the result is rendered
			// as HTML so markup in the resource takes effect.
			boundEmailText.setText(Html.fromHtml(String.format(getString(ActivityHelper.getStringResId("pelvobex_text_bind_safe_email")), email)));
		} else {
			boundEmailLayout.setVisibility(View.GONE);
			bindEmailLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base activity handles its own views first; the id checks below ignore any id they do
		// not match.
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_bind_safe_email_request")) {
			// Trimming makes an input of only spaces count as empty, so it gets the empty-email
			// hint.
			String emailAddress = emailInput.getText().toString().trim();
			if (ValidationUtil.isEmpty(emailAddress)) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_email_empty"));
			} else if (!ValidationUtil.isEmail(emailAddress)) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_email_right_format"));
			} else {
				// The countdown starts only after the address passes both checks and the network
				// is up, and it starts before the request is issued.
				if (NetworkUtil.isNetworkAvailable(PelvoBexBindSafeEmailActivity.this)) {
					/* 开始倒计时 */
					countDownTimer = new EmailCountDownTimer(PelvoBexBindSafeEmailActivity.this);
					countDownTimer.start();
					// get验证码
					ArrayList<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
					nValuePairs.add(new BasicNameValuePair("v", "5"));
					// The address is encrypted with CryptoUtil; the fixed "v" value 5 goes along
					// in plain form.
					nValuePairs.add(new BasicNameValuePair("email", CryptoUtil.encrypt(emailAddress)));

					RequestParams params = RequestParams.create();
					// The request object is not kept; its outcome is handled by
					// EmailRequestCallback.
					new HttpRequest("https://uc.sdkhost.example/gact.aspx?gact=201", nValuePairs, params, new EmailRequestCallback(PelvoBexBindSafeEmailActivity.this));
				} else {
					ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
				}
			}
		} else if (viewId == ActivityHelper.getIdResId("mCommitView_pelvobex_act_bind_safe_emial_confirm")) {
			// The address is read again because the user may have edited it after requesting the
			// code.
			String emailAddress = emailInput.getText().toString().trim();
			String emailcode = codeInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			
			// Checks run in order (email empty, email format, code empty, password empty), and
			// only the first failure shows a toast.
			if (ValidationUtil.isEmpty(emailAddress)) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_email_empty"));
			} else if (!ValidationUtil.isEmail(emailAddress)) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_email_right_format"));
			} else if (ValidationUtil.isEmpty(emailcode)) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_email_code_not_empty"));
			} else if (ValidationUtil.isEmpty(password)) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_login_password_not_empty"));
			} else {
				if (NetworkUtil.isNetworkAvailable(PelvoBexBindSafeEmailActivity.this)) {
					DialogUtil.sendMessage(helper, 102);
					ArrayList<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
					nValuePairs.add(new BasicNameValuePair("v", "5"));
					nValuePairs.add(new BasicNameValuePair("account", CryptoUtil.encrypt(emailAddress)));
					// The trimmed password is MD5 hashed, lowercased and then encrypted; for
					// example "abc" becomes 900150983cd24fb0d6963f7d28e17f72 before encryption.
					nValuePairs.add(new BasicNameValuePair("password", CryptoUtil.encrypt(HashUtils.md5(password).toLowerCase())));
					nValuePairs.add(new BasicNameValuePair("verifycode", CryptoUtil.encrypt(emailcode)));

					RequestParams params = RequestParams.create();
					// The same endpoint is used by the new-phone branch of the phone binding
					// screen; EmailCommitCallback handles the reply.
					new HttpRequest("https://uc.sdkhost.example/gact.aspx?gact=124&v=5", nValuePairs, params, new EmailCommitCallback(PelvoBexBindSafeEmailActivity.this));
				} else {
					ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
				}
			}
		}
	}
}
