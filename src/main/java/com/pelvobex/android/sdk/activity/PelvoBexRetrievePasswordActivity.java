/*
 * Lets a user reset a forgotten password either by email or by phone plus a verification code.
 * onCreate reads the mode from the "retrievepassworldtype" extra, and initViews then shows the
 * matching fields. The submit button goes to resetByEmail or resetByPhone, while the SMS and voice
 * buttons call sendVerifyCode with mode "1" or "2". Each path checks the network and the input,
 * then posts form fields to an account endpoint with a callback that holds this activity; both
 * reset paths first send message 102 to the shared AccountHelper loader. Two countdown timers
 * share state: starting one stops the other, and onDestroy cancels both.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.util.Log;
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
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PelvoBexRetrievePasswordActivity extends PelvoBexBaseActivity implements
		View.OnClickListener {
	public static final String TAG = PelvoBexRetrievePasswordActivity.class.getSimpleName();

	// 灰色
	String hintColor = "#646464";

	/**
	 * Holds "phone" or "email", taken from the launching intent. It stays empty when there are no
	 * extras, and then initViews changes no visibility and submit does nothing.
	 */
	private String retrieveType = "";
	private EditText emailInput;
	private EditText phoneInput;// 电话输入框
	private EditText verifyCodeInput;
	private TextView emailLabel;
	private TextView phoneLabel;
	private TextView emailHintView;
	private LinearLayout verifyLayout;

	Button sendSmsButton;
	Button voiceButton;
	private TextView voiceHintView;// 语音提示
	/**
	 * 点击邮箱来调用邮箱重置密码
	 */
	final void resetByEmail() {
		// The keyboard is hidden first, on every path, including the no-network toast.
		ActivityHelper.hideSoftInputFromWindow(getCurrentFocus());
		if (NetworkUtil.isNetworkAvailable(this)) {
			String email = emailInput.getText().toString().trim();
			// The address is trimmed before this check, so input of only spaces counts as empty;
			// no format check is made beyond emptiness.
			if (ValidationUtil.isEmpty(email)) {
				ActivityHelper.showToast(
						ActivityHelper.getStringResId("pelvobex_hint_email_empty"));
			} else{
				//执行重置邮箱验证
				DialogUtil.sendMessage(loader, 102);
				// The request sends v=3 and the plain trimmed address. EmailRetrieveCallback
				// receives the reply.
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("v", "3"));
				list.add(new BasicNameValuePair("account", email));
				new HttpRequest("https://uc.account-service.example/gact.aspx?gact=117", list,
						RequestParams.create(),new EmailRetrieveCallback(this));
			}
		}else{
			ActivityHelper.showToast(
					ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
		}

	}

	// 短信重置验证
	final void resetByPhone() {
		ActivityHelper.hideSoftInputFromWindow(getCurrentFocus());
		if (NetworkUtil.isNetworkAvailable(this)) {
			String phone = phoneInput.getText().toString().trim();
			String code =verifyCodeInput.getText().toString().trim();
			// The phone format is checked before the code. A bad number with an empty code shows
			// only the format toast, and a valid number with a blank code after trimming gets the
			// second toast.
			if (!ValidationUtil.isPhoneNumber(phone)) {
				ActivityHelper.showToast(
						ActivityHelper
								.getStringResId("pelvobex_hint_phone_num_format"));
			} else if(code.equals("")){
				ActivityHelper.showToast(
						ActivityHelper
								.getStringResId("pelvobex_text_edt_tip_message"));
			}else{
				Log.i("这里进行请求手机找回密码", "");
				DialogUtil.sendMessage(loader, 102);
				//执行重置重置验证
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("v", "3"));
				// Unlike the email path, mobile and verifycode go through CryptoUtil.encrypt and
				// checkuser=1 is added. PhoneResetCallback also gets the plain phone number.
				list.add(new BasicNameValuePair("mobile",CryptoUtil.encrypt(phone)));
				list.add(new BasicNameValuePair("verifycode", CryptoUtil.encrypt(code)));
				list.add(new BasicNameValuePair("checkuser", "1"));

				new HttpRequest("https://uc.account-service.example/gact.aspx?gact=202", list,RequestParams.create(), new PhoneResetCallback(this,phone));
			}
		} else {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
		}
	}

	// ----------------------------- phone
	int sendCount = 0;
	/**
	 * 获取验证码
	 *
	 * @param sendMode 发送模式
	 */
	private void sendVerifyCode(String sendMode) {
		// Validation comes before any timer starts, so an invalid number neither starts a
		// countdown nor sends a request.
		String phone = phoneInput.getText().toString().trim();
		if (!ValidationUtil.isPhoneNumber(phone)) {
			ActivityHelper.showLongToast(
					ActivityHelper
							.getStringResId("pelvobex_hint_phone_num_format"));
		}else{
			// Mode "1" starts the SMS countdown and any other mode starts the voice one. The other
			// timer, if one was created, has its onFinish invoked directly and is then cancelled,
			// so only the newest countdown keeps running.
			if (sendMode == "1") {
				smsTimer = new SmsCountDownTimer(this);
				smsTimer.start();
				if (ValidationUtil.isNotNull(voiceTimer)) {
					voiceTimer.onFinish();
					voiceTimer.cancel();
				}
			}else{
				voiceTimer = new VoiceCountDownTimer(this);
				voiceTimer.start();
				if (ValidationUtil.isNotNull(smsTimer)) {
					smsTimer.onFinish();
					smsTimer.cancel();
				}
			}
			// The voice hint and voice button become visible only when sendCount is above zero.
			if(sendCount>0){
				voiceHintView.setVisibility(View.VISIBLE);
				voiceButton.setVisibility(View.VISIBLE);
			}
			//执行发送验证码
			if(NetworkUtil.isNetworkAvailable(this)){
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				// The body carries v=4 while the URL carries v=5. sendmode passes the caller's "1"
				// or "2" unchanged, and VerifyCodeCallback handles the reply.
				list.add(new BasicNameValuePair("v", "4"));
				list.add(new BasicNameValuePair("mobile", CryptoUtil.encrypt(phone)));
				list.add(new BasicNameValuePair("sendmode", sendMode));
				new HttpRequest("https://uc.account-service.example/gact.aspx?gact=200&v=5", list, RequestParams.create(), new VerifyCodeCallback(this));
			} else {
				ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"));
			}
		}
	}

	/**
	 * A new instance is created on each send of its kind. Each stays null until its first send,
	 * hence the null checks in sendVerifyCode and onDestroy.
	 */
	private SmsCountDownTimer smsTimer ;
	private VoiceCountDownTimer voiceTimer;

	/**
	 * Shared by both reset paths, which send it message 102 before their requests. Its listener is
	 * a PhoneRetrieveListener for this activity.
	 */
	AccountHelper loader = new AccountHelper(this,new PhoneRetrieveListener(this));
	
	@Override
	protected final void initViews() {
		super.initViews();
		
		emailLabel = (TextView)findViewById(ActivityHelper.getIdResId("pelvobex_textview_retrivepassword_email"));
		phoneLabel = (TextView)findViewById(ActivityHelper.getIdResId("pelvobex_textview_retrivepassword_phone"));
		
		emailInput = (EditText) findResView("mAccountView_pelvobex_act_retrieve_password");
		phoneInput = (EditText) findViewById(ActivityHelper.getIdResId("mAccountView_pelvobex_act_retrieve_password_phone"));
		
		//phone
		verifyCodeInput = (EditText) findViewById(ActivityHelper.getIdResId("mMessageView_pelvobex_act_retrieve_textmessage"));
		sendSmsButton = (Button)findViewById(ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_retrieve_textmessage"));
		voiceHintView = (TextView) findViewById(ActivityHelper.getIdResId("mYuyinTextView_pelvobex_act_retrieve_text"));
		voiceButton = (Button) findViewById(ActivityHelper.getIdResId("myuyinBtn_pelvobex_act_retrieve_textmessage"));
		//email
		emailHintView = (TextView) findViewById(ActivityHelper.getIdResId("pelvobex_act_retrieve_textmessage_email"));;
		verifyLayout = (LinearLayout)findViewById(ActivityHelper.getIdResId("mVerifybtn_act_retrieve_layoutview"));;
		
		// In phone mode phoneInput is set GONE and then VISIBLE, so it ends visible. In email mode
		// it is set VISIBLE and then GONE, so it ends hidden.
		if(retrieveType.equals("phone")){
			emailLabel.setVisibility(View.GONE);
			emailInput.setVisibility(View.GONE);
			phoneInput.setVisibility(View.GONE);
			emailHintView.setVisibility(View.GONE);
			
			phoneLabel.setVisibility(View.VISIBLE);
			phoneInput.setVisibility(View.VISIBLE);
			verifyCodeInput.setVisibility(View.VISIBLE);
			sendSmsButton.setVisibility(View.VISIBLE);
			verifyLayout.setVisibility(View.VISIBLE);
		}else if(retrieveType.equals("email")){
			emailLabel.setVisibility(View.VISIBLE);
			emailInput.setVisibility(View.VISIBLE);
			phoneInput.setVisibility(View.VISIBLE);
			
			phoneLabel.setVisibility(View.GONE);
			phoneInput.setVisibility(View.GONE);
			verifyCodeInput.setVisibility(View.GONE);
			sendSmsButton.setVisibility(View.GONE);
			verifyLayout.setVisibility(View.GONE);
		}
		
		setTitleText(ActivityHelper.getStringResId("pelvobex_title_retrieve_password"));

		// 设置提交点击事件
		ActivityHelper.setViewClickEvent(this, this,
				new int[] {
						ActivityHelper.getIdResId("mSubmitView_pelvobex_act_retrieve_password"),
						ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_retrieve_textmessage"),
						ActivityHelper.getIdResId("myuyinBtn_pelvobex_act_retrieve_textmessage") });
		
		// Editor actions from the keyboard on the email and code fields go to listeners that hold
		// this activity.
		emailInput.setOnEditorActionListener(new EmailEditorActionListener(this));
		verifyCodeInput.setOnEditorActionListener(new CodeEditorActionListener(this));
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
		// Submit picks the flow from retrieveType. The message and voice buttons send modes "1"
		// and "2" to sendVerifyCode.
		if (ActivityHelper.getIdResId("mSubmitView_pelvobex_act_retrieve_password")  == v
				.getId()) {
			if(retrieveType.equals("phone")){
				resetByPhone();
			}else if(retrieveType.equals("email")){
				resetByEmail();
			}
		} else if(v.getId() == ActivityHelper.getIdResId("mMessageBtn_pelvobex_act_retrieve_textmessage")){
			//SMS
			sendVerifyCode("1");
			
		}else if(v.getId() == ActivityHelper.getIdResId("myuyinBtn_pelvobex_act_retrieve_textmessage")){
			sendVerifyCode("2");
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ActivityHelper.getLayoutResId("pelvobex_act_retrieve_password"));
		// retrieveType must be set before initViews runs, because initViews decides from it which
		// views to show.
		Bundle extras = getIntent().getExtras();
		if (ValidationUtil.isNotNull(extras)) {
			retrieveType = extras.getString("retrievepassworldtype");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only timers that were actually created are cancelled.
		if (ValidationUtil.isNotNull(smsTimer)) {
			smsTimer.cancel();
		}
		if (ValidationUtil.isNotNull(voiceTimer)) {
			voiceTimer.cancel();
		}
	}
}
