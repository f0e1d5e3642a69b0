/*
 * Binds a safety phone number, or re-verifies one already bound, using a code from the server.
 * onClick sends the request button to sendVerifyCode with mode "1" and the Yuyin button with mode
 * "2". sendVerifyCode starts the matching timer and finishes the other one, so at most one
 * countdown keeps running. The confirm button chooses one of three submit paths: phoneEditing
 * first, then hasBindPhone, then a plain new binding. Each path sends different parameters and
 * uses a different callback. The extras read in onCreate decide the initial layout and the stored
 * number, and onDestroy cancels both timers.
 */
package com.pelvobex.android.sdk.activity;

import android.annotation.SuppressLint;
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
 * 绑定安全手机
 */
@SuppressLint("NewApi")
public class PelvoBexBindSafePhoneActivity extends PelvoBexBaseActivity {
	public static final String TAG = PelvoBexBindSafePhoneActivity.class.getSimpleName();
	
	private LinearLayout bindPhoneLayout;
	EditText phoneInput;
	EditText messageInput;
	EditText passwordInput;
	Button requestCodeButton;
	private Button commitButton;
	TextView voiceCodeText;
	Button voiceCodeButton;
	
	private LinearLayout boundPhoneLayout;
	private TextView phoneHintText;	
	private TextView boundPhoneText;
	private Button modifyPhoneButton;
	
	TextView updateDescText;
	
	/**
	 * Starts at 0; sendVerifyCode reveals the Yuyin button and text only when this is above 0.
	 */
	int sendCount = 0;
	private String blueColor = "#00A6CB";
	String grayColor = "#7A7A7A";
	String placeholder = "";
	/**
	 * Set only when HAS_BIND_PHONE is true. It is the number used by the bound branch, by
	 * sendVerifyCode when not editing, and in the modify description text.
	 */
	private String phoneNumber;
	private boolean hasBindPhone = false;
	/**
	 * When true, the confirm button takes the change branch and sendVerifyCode reads the number
	 * from phoneInput instead of phoneNumber.
	 */
	boolean phoneEditing = false;
	
	/**
	 * Exactly one of these is started per sendVerifyCode call; either may still be null in
	 * onDestroy.
	 */
	SendCodeTimer sendCodeTimer;
	VoiceCodeTimer voiceTimer;
	
	/**
	 * Receives message 102 from every confirm branch just before its request is created.
	 */
	AccountHelper helper = new AccountHelper(this,
			new BindSafePhoneHelperCallback(this));
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ActivityHelper.getLayoutResId("pelvobex_act_bind_safe_phone"));
		
		// Extras are read before initViews because initViews uses hasBindPhone to switch layouts
		// and phoneNumber for the displayed text.
		if (ValidationUtil.isNotNull(getIntent())) {
			Bundle bundle = getIntent().getExtras();
			hasBindPhone = bundle.getBoolean("HAS_BIND_PHONE");
			if (hasBindPhone) {
				phoneNumber = bundle.getString("PHONE_NUMBER");
			}
		}
		initViews();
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
		
		bindPhoneLayout = (LinearLayout) findViewById(ActivityHelper.getIdResId("pelvobex_lin_to_bind_phone"));
		
		boundPhoneLayout = (LinearLayout) findViewById(ActivityHelper.getIdResId("pelvobex_lin_has_bind_phone"));
		
		phoneHintText = (TextView) findViewById(ActivityHelper.getIdResId("mTextView_pelvobex_act_bind_safe_phone_textview"));
		phoneInput = (EditText) findViewById(ActivityHelper.getIdResId("mAccountView_pelvobex_act_bind_safe_phone"));
		messageInput = (EditText) findViewById(ActivityHelper.getIdResId("mMessageView_pelvobex_act_bind_safe_phone_textmessage"));
		passwordInput = (EditText) findViewById(ActivityHelper.getIdResId("mPasswordView_pelvobex_act_bind_safe_phone_password"));
		requestCodeButton = (Button) findViewById(ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_bind_safe_phone_request"));
		commitButton = (Button) findViewById(ActivityHelper.getIdResId("mCommitView_pelvobex_act_bind_safe_phone_confirm"));
		voiceCodeText = (TextView) findViewById(ActivityHelper.getIdResId("mYuyinTextView_pelvobex_act_bind_safe_phone_request"));
		voiceCodeButton = (Button) findViewById(ActivityHelper.getIdResId("mYuyinBtn_pelvobex_bind_safe_phone_request"));
		
		updateDescText = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_txv_update_bind_phone_desc"));
		boundPhoneText = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_txv_has_bind_phone"));
		modifyPhoneButton = (Button) findViewById(ActivityHelper.getIdResId("pelvobex_btn_modify_bind_phone"));
		
		setTitleText(ActivityHelper.getStringResId("pelvobex_title_bind_phone"));
		
		// Registers four views; any other view id is left to the base class in onClick.
		ActivityHelper.setViewClickEvent(this, this, 
			new int[] {
			ActivityHelper.getIdResId("mYuyinBtn_pelvobex_bind_safe_phone_request"),
			ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_bind_safe_phone_request"), 
			ActivityHelper.getIdResId("mCommitView_pelvobex_act_bind_safe_phone_confirm"),
			ActivityHelper.getIdResId("pelvobex_btn_modify_bind_phone")
			});
	
		// The layouts are switched only in the bound case; otherwise they keep the visibility set
		// by the layout resource.
		if (hasBindPhone) {
			bindPhoneLayout.setVisibility(View.GONE);
			boundPhoneLayout.setVisibility(View.VISIBLE);
			
			boundPhoneText.setText(Html.fromHtml(String.format(getString(ActivityHelper.getStringResId("pelvobex_text_bind_safe_phone_number")), phoneNumber)));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int id = v.getId();
		// The mode string passed here is sent to the server unchanged as "sendmode".
		if (ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_bind_safe_phone_request") == id) {
			sendVerifyCode("1");
		} else if (ActivityHelper.getIdResId("mYuyinBtn_pelvobex_bind_safe_phone_request") == id) {
			sendVerifyCode("2");
		} else if (ActivityHelper.getIdResId("mCommitView_pelvobex_act_bind_safe_phone_confirm") == id) {
					// phone
					String phone;
					// messagecode
					String messageCode;
					// password
					String password;
					// phoneEditing is tested before hasBindPhone, so an editing user follows the
					// change path even when a number is already bound.
					if (phoneEditing) { // 改绑手机
						phone = phoneInput.getText().toString().trim();
						messageCode = messageInput.getText().toString().trim();
						
						// An empty number shows the same format hint as a badly formatted one;
						// this branch needs no password.
						if (ValidationUtil.isEmpty(phone)) { // 判断手机号
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_num_format"));
						} else if (ValidationUtil.isEmpty(messageCode)) { // 判断信息码
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_message_text_not_empty"));
						} else if (!ValidationUtil.isPhoneNumber(phone)) { // 判断手机号格式
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_num_format"));
						} else if (NetworkUtil.isNetworkAvailable(PelvoBexBindSafePhoneActivity.this)) {
							
							DialogUtil.sendMessage(helper, 102);
							
							ArrayList<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
							nValuePairs.add(new BasicNameValuePair("v", "5"));
							nValuePairs.add(new BasicNameValuePair("mobile", CryptoUtil.encrypt(phone)));
							nValuePairs
									.add(new BasicNameValuePair("verifycode", CryptoUtil.encrypt(messageCode)));
							
							RequestParams params = RequestParams.create();
							
							// This path sends "mobile" and "verifycode" only, and the reply goes
							// to BindPhoneCodeCallback.
							new HttpRequest("https://uc.sdkhost.example/gact.aspx?gact=126&v=5", nValuePairs, params, new BindPhoneCodeCallback(PelvoBexBindSafePhoneActivity.this));
						}
					} else if (hasBindPhone) { // 已经绑定过手机
						// The bound path ignores phoneInput and uses the stored number; the modify
						// button hides phoneInput, so the stored number is the only one available
						// there.
						phone = phoneNumber; // 已绑定的手机号
						messageCode = messageInput.getText().toString().trim();
						password = passwordInput.getText().toString().trim();
						if (ValidationUtil.isEmpty(messageCode)) { // 判断信息码
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_message_text_not_empty"));
						} else if (ValidationUtil.isEmpty(password)) {  // 判断登录密码
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_login_password_not_empty"));
						} else if (NetworkUtil.isNetworkAvailable(PelvoBexBindSafePhoneActivity.this)) {
							
							DialogUtil.sendMessage(helper, 102);
							ArrayList<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
							nValuePairs.add(new BasicNameValuePair("v", "5"));
							nValuePairs.add(new BasicNameValuePair("mobile", CryptoUtil.encrypt(phone)));
							// The password is trimmed, MD5 hashed, lowercased and then encrypted,
							// as in the other bind screens.
							nValuePairs.add(new BasicNameValuePair("password", CryptoUtil.encrypt(HashUtils.md5(password).toLowerCase())));
							nValuePairs.add(new BasicNameValuePair("verifycode", CryptoUtil.encrypt(messageCode)));
							
							RequestParams params = RequestParams.create();
							
							// Unlike the other two paths, the URL has no v query parameter; "v"
							// goes only in the body, and BindBoundPhoneCallback handles the reply.
							new HttpRequest("https://uc.sdkhost.example/gact.aspx?gact=125", nValuePairs, params, new BindBoundPhoneCallback(PelvoBexBindSafePhoneActivity.this));
						}
					} else { // 绑定手机
						phone = phoneInput.getText().toString().trim();
						messageCode = messageInput.getText().toString().trim();
						password = passwordInput.getText().toString().trim();

						// 判断新手机号
						if (ValidationUtil.isEmpty(phone)) {
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_num_format"));
						} else if(ValidationUtil.isEmpty(messageCode)) {
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_message_text_not_empty"));
						} else if (ValidationUtil.isEmpty(password)) { // 判断登录密码
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_login_password_not_empty"));
						} else if (!ValidationUtil.isPhoneNumber(phone)) { // 判断手机号格式
							ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_num_format"));
						} else if (NetworkUtil.isNetworkAvailable(PelvoBexBindSafePhoneActivity.this)) {
							
							DialogUtil.sendMessage(helper, 102);
							ArrayList<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
							nValuePairs.add(new BasicNameValuePair("v", "5"));
							// Here the number is sent as "account" rather than "mobile", and
							// BindAccountCallback also receives the plain number.
							nValuePairs.add(new BasicNameValuePair("account", CryptoUtil.encrypt(phone)));
							nValuePairs.add(new BasicNameValuePair("password", CryptoUtil.encrypt(HashUtils.md5(password).toLowerCase())));
							nValuePairs.add(new BasicNameValuePair("verifycode", CryptoUtil.encrypt(messageCode)));
							
							RequestParams params = RequestParams.create();
							
							new HttpRequest("https://uc.sdkhost.example/gact.aspx?gact=124&v=5", nValuePairs, params, new BindAccountCallback(PelvoBexBindSafePhoneActivity.this, phone));
						}
					}
		} else if (ActivityHelper.getIdResId("pelvobex_btn_modify_bind_phone") == id) {
			// The modify button shows the form with the number field hidden and the description
			// visible. It does not set phoneEditing, so the next confirm takes the hasBindPhone
			// branch with the stored number.
			bindPhoneLayout.setVisibility(View.VISIBLE);
			boundPhoneLayout.setVisibility(View.GONE);
			phoneInput.setVisibility(View.GONE);
			
			updateDescText.setVisibility(View.VISIBLE);
			// getString(id, phoneNumber) does the substitution; the outer String.format gets no
			// extra arguments.
			updateDescText.setText(String.format(getString(ActivityHelper.getStringResId("pelvobex_text_bind_safe_phone_update"), phoneNumber)));
		}

		
	}

	/**
	 * Picks the target number, validates it, swaps the countdown timers and sends the code
	 * request; mode "1" comes from the request button and "2" from the Yuyin button.
	 */
	private void sendVerifyCode(String mode) {
		String phone;
		// The stored number is used only when a number is bound and not being edited; otherwise
		// the typed number is used.
		if (!phoneEditing && hasBindPhone) {
			phone = phoneNumber;
		} else {
			phone = phoneInput.getText().toString().trim();
		}
		if (ValidationUtil.isEmpty(phone)) {
			ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_num_not_empty"));
		} else if (!ValidationUtil.isPhoneNumber(phone)) {
			ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_phone_num_format"));
		} else {
			// Starting one timer calls onFinish on the other so its end-of-countdown handling runs
			// at once, and then cancel stops its further ticks.
			if (mode == "1") {
				sendCodeTimer = new SendCodeTimer(PelvoBexBindSafePhoneActivity.this);
				sendCodeTimer.start();
				
				if (ValidationUtil.isNotNull(voiceTimer)) {
					voiceTimer.onFinish();
					voiceTimer.cancel();
				}
			} else {
				voiceTimer = new VoiceCodeTimer(PelvoBexBindSafePhoneActivity.this);
				voiceTimer.start();
				
				if (ValidationUtil.isNotNull(sendCodeTimer)) {
					sendCodeTimer.onFinish();
					sendCodeTimer.cancel();
				}
			}
			
			if (sendCount > 0) {
				voiceCodeButton.setVisibility(View.VISIBLE);
				voiceCodeText.setVisibility(View.VISIBLE);
			}
			
			// The timers above have already started, so the countdown runs even when this check
			// fails and only a toast is shown.
			if (NetworkUtil.isNetworkAvailable(PelvoBexBindSafePhoneActivity.this)) {
				/** 获得绑定手机验证码请求 */
				ArrayList<NameValuePair> nValuePairs = new ArrayList<NameValuePair>();
				nValuePairs.add(new BasicNameValuePair("v", "5"));
				nValuePairs.add(new BasicNameValuePair("mobile", CryptoUtil.encrypt(phone)));
				nValuePairs.add(new BasicNameValuePair("sendmode", mode));
				
				new HttpRequest("https://uc.sdkhost.example/gact.aspx?gact=200&v=5", nValuePairs,
						RequestParams.create(), new SendCodeCallback(PelvoBexBindSafePhoneActivity.this));
			} else {
				ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Either timer may never have been created, so each is checked for null before cancelling.
		if (ValidationUtil.isNotNull(sendCodeTimer)) {
			sendCodeTimer.cancel();
		}
		if (ValidationUtil.isNotNull(voiceTimer)) {
			voiceTimer.cancel();
		}
	}
}
