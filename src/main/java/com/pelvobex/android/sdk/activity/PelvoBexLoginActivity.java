/*
 * Runs the login screen. onCreate reads the launch extras, initViews binds the views, and onClick
 * sends each tap to credential login, registration, password retrieval, Weibo/QQ binding, the
 * protocol, or the saved-account list. login validates the fields, then doLogin notifies
 * loadingHelper and posts the encrypted account and hashed password, and LoginCallback receives
 * the reply. userList comes from AccountManager, and the static helpers called by the listener
 * classes select, switch, relogin or delete entries, keeping userList, the list view and
 * AccountManager in step. Third-party binding results come back through onActivityResult, which
 * stores the account and broadcasts the login.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelvobex.android.sdk.LoginRecorder;
import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.config.AccountJson;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CryptoUtil;
import com.pelvobex.android.sdk.util.DialogUtil;
import com.pelvobex.android.sdk.util.HashUtils;
import com.pelvobex.android.sdk.util.LanguageUtils;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.ValidationUtil;
import com.pelvobex.android.sdk.widget.PelvoBexClearEditText;
import com.pelvobex.android.sdk.widget.PelvoBexUserListView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 登录页
 */
public class PelvoBexLoginActivity extends PelvoBexBaseActivity implements View.OnClickListener {

	/**
	 * Sent as "APPAAME_from_activity" when the register screen is opened, so that screen can tell
	 * it was started from here.
	 */
	public static final String TAG = PelvoBexLoginActivity.class.getSimpleName();

	/**
	 * 其他帐号列表.
	 */
	PelvoBexUserListView userListView;

	/**
	 * 账号.
	 */
	PelvoBexClearEditText accountEditText;

	/**
	 * 密码.
	 */
	PelvoBexClearEditText passwordEditText;

	/**
	 * 同意.
	 */
	CheckBox agreeCheckBox;

	/**
	 * 忘记密码.
	 */
	Button forgetPasswordButton;

	/**
	 * 忘记密码.
	 */
	Button forgetPasswordPhoneButton;

	/**
	 * 微博.
	 */
	View weiboLoginView;

	/**
	 * QQ登录.
	 */
	View qqLoginView;

	/**
	 * 协议.
	 */
	Button protocolButton;

	/**
	 * slideView.
	 */
	View slideView;

	/**
	 * 其他帐号.
	 */
	Button otherAccountsButton;

	/**
	 * 是否为隐藏.
	 */
	Boolean menuHidden = true;

	/**
	 * 来源界面.
	 */
	String fromActivity = "";

	/**
	 * When this is "1", fromActivity is empty and flag is not a menu flag, getLeftButtonMode
	 * returns LEFTBUTTON_TOGAME_SEND_MESSAGE.
	 */
	private String backSendMessage = "0";

	/**
	 * 初始化账号.
	 */
	private String initAccount = "";

	/**
	 * If not empty, initViews shows it in plain text through HideReturnsTransformationMethod
	 * instead of masking it.
	 */
	private String initPassword = "";

	/**
	 * listener.
	 */
	private View.OnTouchListener touchListener = new TouchListener(this);

	/**
	 * AccountHandler.
	 */
	AccountHelper loadingHelper = new AccountHelper(this, new DialogListener(this));

	/**
	 * userList.
	 */
	ArrayList userList;

	/**
	 * 点击事件.
	 * 
	 * @param v
	 *            v
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Resource ids are looked up by name at runtime, so they are not compile-time constants,
		// and the dispatch uses an if/else chain rather than a switch.
		int vid = v.getId();

		if (vid == ActivityHelper.getIdResId("mLoginView_pelvobex_act_login_menu")) {
			login();
		} else if (vid == ActivityHelper.getIdResId("mRightView_pelvobex_view_titlebar")) {
			// Registration is offered only when this screen was not opened from the register
			// screen. initViews and getRightButtonMode use the same test to drop the right button.
			if (!PelvoBexRegisterActivity.simpleName.equals(fromActivity)) {
				Bundle bundlePara = new Bundle();
				bundlePara.putInt("APPAAME_SCREEN_ORIENTATION", screenOrientation);
				bundlePara.putString("APPAAME_flag", flag);
				bundlePara.putString("APPAAME_from_activity", TAG);

				Intent intent = new Intent(this, PelvoBexRegisterActivity.class);
				intent.putExtras(bundlePara);
				// Request code 3. onActivityResult acts only on code 2, so results from the
				// register screen go only to super.
				startActivityForResult(intent, 3);
			}
		} else if (vid == ActivityHelper.getIdResId("mForegetPasswordView_pelvobex_act_login_menu")) {
			// The type string travels as "retrievepassworldtype"; the phone button below passes
			// "phone" instead.
			startRetrievePasswordActivity("email");
		} else if (vid == ActivityHelper.getIdResId("mForegetPasswordView_pelvobex_act_login_menu_phone")) {
			startRetrievePasswordActivity("phone");
		} else if (vid == ActivityHelper.getIdResId("mWeiboLoginView_pelvobex_act_login_menu")) {
			// 1 opens the Weibo flow and 2 opens QQ. reloginAccount maps accountType "1" and "2"
			// onto the same values.
			startBindBlogActivity(1);
		} else if (vid == ActivityHelper.getIdResId("mQQLoginView_pelvobex_act_login_menu")) {
			startBindBlogActivity(2);
		} else if (vid == ActivityHelper.getIdResId("mProtocolView_pelvobex_act_login_menu")) {
            LoginRecorder.showProtocol(this);
		} else if (vid == ActivityHelper.getIdResId("mForegetPasswordView_pelvobex_act_login_menu_test")) {

			// The other-accounts button toggles the scroll view that holds userListView, and
			// menuHidden records which state it is in. The view is scrolled to the top before it
			// is shown or hidden.
			ScrollView scrollView = (ScrollView) findViewById(ActivityHelper
					.getIdResId("mScrollerView_pelvobex_act_login_menu"));
			if (ValidationUtil.isNotNull(scrollView)) {
				scrollView.scrollTo(0, 0);
			}
			if (menuHidden) {
				// With no saved accounts only a hint appears and menuHidden stays true, so the
				// next tap checks again.
				if (userList.size() == 0) {
					ActivityHelper.showLongToast(
							ActivityHelper.getStringResId("pelvobex_hint_other_user_empty"), new Object[] {});
				} else {
					scrollView.setVisibility(View.VISIBLE);
					// Y runs from -1.0 to 0.0 of the view's own height, so the list slides down
					// from just above its resting place over 500 ms. Hiding happens at once, with
					// no animation.
					TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
							Animation.RELATIVE_TO_SELF, 0.0F);
					animation.setDuration(500);
					userListView.startAnimation(animation);
					menuHidden = false;
				}
			} else {
				scrollView.setVisibility(View.GONE);
				menuHidden = true;
			}
		}
	}

	private void setBindButtonText(View bindView, int textResId) {
		// The lookup is scoped to bindView because the Weibo and QQ views each hold a button with
		// this same id.
		Button button = (Button) bindView.findViewById(ActivityHelper
				.getIdResId("mBtnView_pelvobex_view_btn_weibo"));
		button.setText(getString(textResId));
	}

	/**
	 * 隐藏其他帐号列表.
	 */
	static void hideUserList(PelvoBexLoginActivity activity) {
		// Static and passed the activity so the listener classes can call it. It only acts while
		// the list is shown, which keeps menuHidden matching the visibility.
		ScrollView scrollView = (ScrollView) activity.findViewById(ActivityHelper
				.getIdResId("mScrollerView_pelvobex_act_login_menu"));
		if (!activity.menuHidden) {
			scrollView.setVisibility(View.GONE);
			activity.menuHidden = true;
		}
	}

	/**
	 * 切换到所选帐号.
	 */
	static void exchangeAccount(PelvoBexLoginActivity activity, AccountInfo accountInfo) {
		// Switching sends the stored account with type "EXCHANGE" rather than "EMAIL", so
		// LoginCallback learns which path started the request. Without a network only a toast is
		// shown.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.doLogin(accountInfo.account, accountInfo.account, "EXCHANGE");
		} else {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"), new Object[] {});
		}
	}

	/**
	 * 按帐号类型重新登录：邮箱帐号填入输入框，微博、QQ帐号启动绑定界面.
	 */
	static void reloginAccount(PelvoBexLoginActivity activity, String account) {
		// Linear search on the account string; the first match wins.
		AccountInfo accountInfo = null;
		if (ValidationUtil.isNotEmpty(activity.userList) && ValidationUtil.isNotEmpty(account)) {
			for (int i = 0; i < activity.userList.size(); i++) {
				AccountInfo userInfo = (AccountInfo) activity.userList.get(i);
				if (userInfo.account.equals(account)) {
					accountInfo = userInfo;
					break;
				}
			}
		}
		// Type "4" puts the email back in the field, masks and clears the password and focuses it,
		// so the user must type the password again. "1" and "2" restart the matching bind flow,
		// and any other type does nothing.
		if ("4".equals(accountInfo.accountType)) {
			activity.accountEditText.setText(accountInfo.email);
			activity.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			activity.passwordEditText.setText("");
			activity.passwordEditText.requestFocus();
			ScrollView scrollView = (ScrollView) activity.findViewById(ActivityHelper
					.getIdResId("mScrollerView_pelvobex_act_login_menu"));
			if (ValidationUtil.isNotNull(scrollView)) {
				scrollView.scrollTo(0, 0);
			}
		} else if ("1".equals(accountInfo.accountType)) {
			activity.startBindBlogActivity(1);
		} else if ("2".equals(accountInfo.accountType)) {
			activity.startBindBlogActivity(2);
		}
	}

	/**
	 * 登录处理.
	 * 
	 * @param account
	 *            account.
	 * @param password
	 *            password.
	 * @param passwordType
	 *            passwordType.
	 */
	private void doLogin(final String account, final String password, final String passwordType) {
		// loadingHelper gets message 102 before the request is built. LoginCallback receives the
		// outcome.
		DialogUtil.sendMessage(loadingHelper, 102);
		ArrayList list = new ArrayList();
		list.add(new BasicNameValuePair("v", "4"));
		list.add(new BasicNameValuePair("account", CryptoUtil.encrypt(account)));
		// The password is MD5-hashed and lowercased, then encrypted the same way as the account.
		// The unhashed password still goes to LoginCallback together with account and
		// passwordType.
		list.add(new BasicNameValuePair("password", CryptoUtil.encrypt(HashUtils.md5(password).toLowerCase())));
		// Building the HttpRequest issues the request; nothing else in this method sends it.
		new HttpRequest("https://uc.account-service.example/gact.aspx?gact=113", list, RequestParams.create(),
				new LoginCallback(PelvoBexLoginActivity.this, passwordType, account, password));

	}

	/**
	 * 显示其他帐号列表.
	 * 
	 * @param userList
	 *            userList
	 */
	private void showUserList(ArrayList userList) {
		// The list view is rebuilt with a fresh UserListListener each time. removeAccount calls
		// this after a deletion to redraw.
		userListView.init(userList, new UserListListener(PelvoBexLoginActivity.this));
	}

	/**
	 * 选中其他帐号：已登录则提示，保存了密码则填入，否则确认切换.
	 */
	static void onAccountSelected(PelvoBexLoginActivity activity, AccountInfo accountInfo) {
		// Selecting the account that is already current (both account and userId match) only shows
		// a toast. A saved password ("1") fills both fields, masked, without logging in. Anything
		// else asks for confirmation, and the dialog's listeners are handed the chosen account.
		String currentAccount = AccountManager.getInstance().getCurrentAccount();
		String currentUserId = AccountManager.getInstance().getCurrentUserId();
		if (accountInfo.account.equals(currentAccount) && accountInfo.userId.equals(currentUserId)) {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_logined"), new Object[] {});
		} else if ("1".equals(accountInfo.passwordSaved)) {
			activity.accountEditText.setText(accountInfo.email);
			activity.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			activity.passwordEditText.setText(accountInfo.password);
			ScrollView scrollView = (ScrollView) activity.findViewById(ActivityHelper
					.getIdResId("mScrollerView_pelvobex_act_login_menu"));
			if (ValidationUtil.isNotNull(scrollView)) {
				scrollView.scrollTo(0, 0);
			}
		} else {
			ActivityHelper.showAlertDialog(activity, 0, "",
					ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_hint_comfirm_exchangeaccount")),
					false, ActivityHelper.getStringResId("pelvobex_btn_confirm"),
					new ExchangeConfirmListener(activity, accountInfo),
					ActivityHelper.getStringResId("pelvobex_btn_cancel"), new ExchangeCancelListener(activity));
		}
	}

	/**
	 * 启动微博、QQ绑定界面.
	 */
	private void startBindBlogActivity(int weiboType) {
		// Request code 2 is the only one onActivityResult processes; it reads the "json" extra
		// from this screen's result.
		Intent intent = new Intent(this, PelvoBexBindBlogActivity.class);
		intent.putExtra("weibo_type", weiboType);
		intent.putExtra("APPAAME_SCREEN_ORIENTATION", screenOrientation);
		intent.putExtra("APPAAME_flag", flag);
		startActivityForResult(intent, 2);
	}

	/**
	 * 确认删除帐号.
	 */
	static void confirmDeleteAccount(PelvoBexLoginActivity activity, AccountInfo accountInfo) {
		// The nickname is formatted into the confirmation text. Deletion happens only through
		// DeleteConfirmListener, which receives the account.
		String message = String.format(
				ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_hint_comfirm_deleteaccount")),
				accountInfo.nickname);
		if (ValidationUtil.isNotNull(accountInfo)) {
			ActivityHelper.showAlertDialog(activity, 0, "", message, false,
					ActivityHelper.getStringResId("pelvobex_btn_confirm"),
					new DeleteConfirmListener(activity, accountInfo),
					ActivityHelper.getStringResId("pelvobex_btn_cancel"), new DeleteCancelListener(activity));
		}
	}

	/**
	 * 启动找回密码界面.
	 */
	private void startRetrievePasswordActivity(String retrieveType) {
		// Request code 4. retrieveType picks the email or phone variant of the retrieval screen.
		Bundle bundle = new Bundle();
		bundle.putInt("APPAAME_SCREEN_ORIENTATION", screenOrientation);
		bundle.putString("retrievepassworldtype", retrieveType);
		bundle.putString("APPAAME_flag", flag);
		Intent intent = new Intent(this, PelvoBexRetrievePasswordActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 4);
	}

	final void login() {
		// The keyboard is hidden first. After that, checks run in order (network, empty account,
		// email-or-phone format, empty password, length, agreement), and only the first failure
		// shows a message.
		ActivityHelper.hideSoftInputFromWindow(getCurrentFocus());

		// 如果无网络连接
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_has_not_network"), new Object[] {});
			return;
		}

		String account = accountEditText.getText().toString().trim();
		// Both fields are trimmed, so surrounding spaces are never part of the hashed password.
		String password = passwordEditText.getText().toString().trim();
		if (ValidationUtil.isEmpty(account)) {
			Toast.makeText(this, ActivityHelper.getStringResId("pelvobex_hint_email_empty"), Toast.LENGTH_LONG).show();
		} else if (!ValidationUtil.isEmail(account) && !ValidationUtil.isPhoneNumber(account)) {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_account_right_format"),
					new Object[] {});
		} else if (ValidationUtil.isEmpty(password)) {
			Toast.makeText(this, ActivityHelper.getStringResId("pelvobex_hint_password_empty"), Toast.LENGTH_LONG)
					.show();
		} else if (password.length() < 6 || password.length() > 12) {
			ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_password_length"),
					new Object[] {});
		} else {
			if (!agreeCheckBox.isChecked()) {
				ActivityHelper.showLongToast(ActivityHelper.getStringResId("pelvobex_hint_agree_clause"),
						new Object[] {});
			} else {
				// "EMAIL" is the type for phone-number accounts as well; only the exchange path
				// uses another value.
				doLogin(account, password, "EMAIL");
			}
		}

	}

	@Override
	protected final void initViews() {
		super.initViews();
		setTitleText(ActivityHelper.getStringResId("pelvobex_title_login"));
		// Same register-origin test as onClick and getRightButtonMode, so no sign-up text appears
		// when this screen came from registration.
		if (!PelvoBexRegisterActivity.simpleName.equals(fromActivity)) {
			setRightButtonText(ActivityHelper.getStringResId("pelvobex_btn_signup"));
		}

		this.userListView = ((PelvoBexUserListView) findViewById(ActivityHelper
				.getIdResId("mUserListView_pelvobex_act_login_menu")));

		this.accountEditText = ((PelvoBexClearEditText) findViewById(ActivityHelper
				.getIdResId("mAccountView_pelvobex_act_login_menu")));

		this.passwordEditText = ((PelvoBexClearEditText) findViewById(ActivityHelper
				.getIdResId("mPasswordView_pelvobex_act_login_menu")));

		this.agreeCheckBox = ((CheckBox) findViewById(ActivityHelper
				.getIdResId("mAgreeView_pelvobex_act_login_menu")));

		this.forgetPasswordButton = ((Button) findViewById(ActivityHelper
				.getIdResId("mForegetPasswordView_pelvobex_act_login_menu")));

		this.forgetPasswordPhoneButton = ((Button) findViewById(ActivityHelper
				.getIdResId("mForegetPasswordView_pelvobex_act_login_menu_phone")));

		this.weiboLoginView = findViewById(ActivityHelper
				.getIdResId("mWeiboLoginView_pelvobex_act_login_menu"));

		this.qqLoginView = findViewById(ActivityHelper
				.getIdResId("mQQLoginView_pelvobex_act_login_menu"));

		this.protocolButton = ((Button) findViewById(ActivityHelper
				.getIdResId("mProtocolView_pelvobex_act_login_menu")));

		this.slideView = findViewById(ActivityHelper
				.getIdResId("mslideView_pelvobex_act_login_menu"));

		this.otherAccountsButton = ((Button) findViewById(ActivityHelper
				.getIdResId("mForegetPasswordView_pelvobex_act_login_menu_test")));

		// The Weibo and QQ options keep their labels only for "zh-cn". For every other language
		// they are hidden together with slideView.
		String lang = LanguageUtils.getLanguage();
		if ("zh-cn".equals(lang)) {
			setBindButtonText(weiboLoginView, ActivityHelper.getStringResId("pelvobex_hint_bindblog_sina"));
			setBindButtonText(qqLoginView, ActivityHelper.getStringResId("pelvobex_hint_bindblog_qq"));

		} else {
			slideView.setVisibility(View.GONE);
			weiboLoginView.setVisibility(View.GONE);
			qqLoginView.setVisibility(View.GONE);
		}
		int launchVersion = AccountManager.getInstance().getLaunchVersion();
		// A second rule hides the same views when launchVersion is above 5051, except for exactly
		// 5056. For example, 5051 and 5056 keep them (if the language allows) and 5052 hides them.
		if (launchVersion > 5051 && launchVersion != 5056) {
			weiboLoginView.setVisibility(View.GONE);
			qqLoginView.setVisibility(View.GONE);
			slideView.setVisibility(View.GONE);
		}

		// One shared touchListener serves both fields.
		accountEditText.setOnTouchListener(touchListener);
		passwordEditText.setOnTouchListener(touchListener);

		passwordEditText.setOnEditorActionListener(new EditorActionListener(this));

		int[] resIds = { ActivityHelper
				.getIdResId("mForegetPasswordView_pelvobex_act_login_menu"),
				ActivityHelper
						.getIdResId("mLoginView_pelvobex_act_login_menu"),
				ActivityHelper.getIdResId("mQQLoginView_pelvobex_act_login_menu"),
				ActivityHelper.getIdResId("mWeiboLoginView_pelvobex_act_login_menu"),
				ActivityHelper.getIdResId("mProtocolView_pelvobex_act_login_menu"),
				ActivityHelper.getIdResId("mForegetPasswordView_pelvobex_act_login_menu_test"),
				ActivityHelper.getIdResId("mForegetPasswordView_pelvobex_act_login_menu_phone") };
		// The title bar's right button is not in this list, although onClick handles its id.
		ActivityHelper.setViewClickEvent(this, this, resIds);

		// userList holds the list returned by AccountManager, and removeAccount changes it in
		// place before telling AccountManager.
		this.userList = AccountManager.getInstance().getAccountList();
		showUserList(userList);

		// onCreate reads these prefill values before calling initViews, so they are set before
		// this step runs.
		if (ValidationUtil.isNotEmpty(this.initAccount)) {
			this.accountEditText.setText(this.initAccount);
		}
		if (ValidationUtil.isNotEmpty(this.initPassword)) {
			this.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			this.passwordEditText.setText(this.initPassword);
		}

	}

	/**
	 * 删除账号.
	 * 
	 * @param accountInfo
	 *            AccountInfo
	 */
	public final void removeAccount(AccountInfo accountInfo) {
		// Matches on the account string, drops the first match from userList, deletes it from
		// AccountManager, redraws the list and stops. With no match, nothing changes.
		if (ValidationUtil.isNotEmpty(userList) && ValidationUtil.isNotNull(accountInfo)) {
			for (int j = 0; j < this.userList.size(); j++) {
				AccountInfo userInfo = (AccountInfo) userList.get(j);
				if (ValidationUtil.isNotNull(userInfo)) {
					if (accountInfo.account.equals(userInfo.account)) {
						this.userList.remove(j);
						AccountManager.getInstance().deleteAccount(accountInfo);
						showUserList(userList);
						return;
					}
				}

			}
		}

	}

	@Override
	final int getLeftButtonMode() {
		// BACK is the default. The other modes apply only when fromActivity is empty: a menu flag
		// gives MENU (e.g. flag "flag_manual_menu"), otherwise backSendMessage "1" gives the
		// send-message mode.
		int mode = LEFTBUTTON_BACK;
		if (!ValidationUtil.isNotEmpty(this.fromActivity)) {
			if ("flag_menu".equals(flag) || "flag_manual_menu".equals(flag)) {
				mode = LEFTBUTTON_MENU;
			} else if ("1".equals(backSendMessage)) {
				mode = LEFTBUTTON_TOGAME_SEND_MESSAGE;
			}
		}
		return mode;
	}

	@Override
	final int getRightButtonMode() {
		// The button is hidden when the register screen opened this one; otherwise mode 23 is
		// used.
		return PelvoBexRegisterActivity.simpleName.equals(this.fromActivity) ? RIGHTBUTTON_GONE : 23;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the bind result (code 2) is handled. Missing data or an empty "json" extra is
		// ignored, and the boolean returned by addAccount is broadcast as the switched state.
		if (2 == requestCode) {
			if (!ValidationUtil.isNotNull(data)) {
				return;
			}
			String json = data.getStringExtra("json");
			if (ValidationUtil.isNotEmpty(json)) {
				AccountJson accountJson = new AccountJson(json);
				AccountInfo accountInfo = new AccountInfo(accountJson);

				boolean switched = AccountManager.getInstance().addAccount(accountInfo);
				ActivityHelper.sendLoginSuccessBroadcast(switched, PelvoBexCode.LOGINTYPE_THIRDPARTY, this, flag);
			}
		}
	}

	/**
	 * 登录页.
	 * 
	 * @param savedInstanceState
	 *            savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews finds every view by id in it.
		setContentView(ActivityHelper.getLayoutResId("pelvobex_act_login_menu"));

		Intent intent = getIntent();
		if (ValidationUtil.isNotNull(intent)) {
			// The same keys are read through hasExtra and then again from the extras Bundle. All
			// of this finishes before initViews, which depends on fromActivity and the prefill
			// values.
			if (intent.hasExtra("APPAAME_from_activity")) {
				this.fromActivity = intent.getStringExtra("APPAAME_from_activity");
			}
			if (intent.hasExtra("APPAAME_BACKSENDMESSAGE")) {
				this.backSendMessage = intent.getStringExtra("APPAAME_BACKSENDMESSAGE");
			}
			Bundle extras = intent.getExtras();
			if (ValidationUtil.isNotNull(extras)) {
				if(extras.containsKey("APPAAME_from_activity")){
					this.fromActivity = intent.getStringExtra("APPAAME_from_activity");
				}
				if(extras.containsKey("APPAAME_BACKSENDMESSAGE")){
					this.backSendMessage = extras.getString("APPAAME_BACKSENDMESSAGE");
				}
				if (extras.containsKey("APPAAME_INIT_ACCOUNT")) {
					this.initAccount = intent.getStringExtra("APPAAME_INIT_ACCOUNT");
				}
				if (extras.containsKey("APPAAME_INIT_PASSWORD")) {
					this.initPassword = extras.getString("APPAAME_INIT_PASSWORD");
				}
			}
		}
		initViews();
	}


}
