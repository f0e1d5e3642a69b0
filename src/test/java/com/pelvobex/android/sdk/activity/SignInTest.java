/*
 * Drives the SDK's sign-in screens end to end under Robolectric against VendorServer: login,
 * register, password retrieval, third-party and saved-account flows. setUp resets the server and
 * inits the SDK on a bare Activity. Each test then taps views looked up by resource-id name. The
 * runner launches no screen by itself: next() takes the Intent a screen last started and builds
 * the target activity from it, so each next() must follow the tap that started that screen.
 * Outcomes are read from the shared codes list, from toasts, and from the server's recorded
 * requests, accounts and verify codes.
 */
package com.pelvobex.android.sdk.activity;

import static com.pelvobex.android.sdk.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.AccountJson;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexBindBlogJavascriptLocalObj;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.stub.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	VendorServer server;
	Activity game;
	/**
	 * Callback codes in arrival order; setUp empties it after init, so waitCode sees the first
	 * code the test's own action produced.
	 */
	final List<Integer> codes = new ArrayList<>();
	/**
	 * The listener every flow hands to login(); the init callback in setUp appends to the same
	 * list.
	 */
	final OnProcessListener listener = (code, bundle) -> codes.add(code);

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		// A plain Activity with nothing of its own plays the game; the SDK gets it as context and
		// login starts screens from it.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PelvoBexInfo info = new PelvoBexInfo();
		info.setCtx(game);
		info.setAppId(1001);
		PelvoBex.getInstance().init(info, (code, bundle) -> codes.add(code));
		// Init finishes asynchronously; waiting for INITCOMPLETE before clearing keeps that code
		// out of the codes a test later checks.
		idleUntil(() -> codes.contains(PelvoBexCode.INITCOMPLETE));
		codes.clear();
	}

	@After
	public void tearDown() {
		// Called after each test with the same Activity that init was given.
		PelvoBex.getInstance().finish(game);
	}

	/** The screen the given one started last, created as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent from the queue, so a second next() for one tap
		// finds null and fails on getComponent().
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start, resume and visible, so its views and
		// click handlers are in place when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static View view(Activity a, String id) {
		return a.findViewById(ActivityHelper.getIdResId(id));
	}

	static void type(Activity a, String id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	static void tap(Activity a, String id) {
		view(a, id).performClick();
	}

	String text(String name) {
		return game.getString(ActivityHelper.getStringResId(name));
	}

	/**
	 * Resetting first means a tap that raises no toast returns null rather than an older toast's
	 * text. Each validation check therefore sees only the message its own tap raised, which shows
	 * at once without idling.
	 */
	static String toastOf(Activity a, String id) {
		ShadowToast.reset();
		tap(a, id);
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String expected) throws Exception {
		// Server answers arrive asynchronously, so this polls until the latest toast equals the
		// expected text instead of reading it once.
		idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	void waitCode(int code) throws Exception {
		// Waits for any code and then checks only the first: a later extra code is ignored, and a
		// wrong first code fails even if the expected one follows.
		idleUntil(() -> !codes.isEmpty());
		assertEquals(code, (int) codes.get(0));
	}

	/** A new player: the game logs in, the register screen shows, the player taps "登录". */
	PelvoBexLoginActivity loginScreen() {
		// With no saved account, login opens the register screen first. Its title-bar right button
		// leads to the login screen.
		PelvoBex.getInstance().login(game, listener);
		PelvoBexRegisterActivity register = next(game, PelvoBexRegisterActivity.class);
		tap(register, "mRightView_pelvobex_view_titlebar");
		return next(register, PelvoBexLoginActivity.class);
	}

	/**
	 * Stores an account as a past login would and then logs out, so the SDK holds it in its saved
	 * list with nobody logged in.
	 */
	static AccountInfo save(String json) {
		AccountInfo info = new AccountInfo(new AccountJson(json));
		AccountManager.getInstance().addAccount(info);
		AccountManager.getInstance().logout();
		return info;
	}

	@Test
	public void logInWithPassword() throws Exception {
		// The server hands out uids counting up from 10000, and login (gact 113) compares the MD5
		// the SDK sends with the MD5 of this password.
		VendorServer.Account held = server.addAccount("p1@example.com", "secret1");
		PelvoBexLoginActivity login = loginScreen();
		assertEquals(text("pelvobex_title_login"),
				((TextView) view(login, "mTextView_pelvobex_view_titlebar")).getText().toString());
		tap(login, "mProtocolView_pelvobex_act_login_menu");
		PelvoBexShowWebViewActivity protocol = next(login, PelvoBexShowWebViewActivity.class);
		assertEquals("https://uc.sdkvendor.example/protocol.html", protocol.getIntent().getStringExtra("APPAAME_url"));
		assertEquals(View.VISIBLE, view(protocol, "pelvobex_web_text_version").getVisibility());
		type(login, "mAccountView_pelvobex_act_login_menu", "p1@example.com");
		type(login, "mPasswordView_pelvobex_act_login_menu", "secret1");
		tap(login, "mLoginView_pelvobex_act_login_menu");
		waitCode(PelvoBexCode.LOGINSUCCESS);
		assertEquals(held.uid, PelvoBex.getInstance().getUserInfo().getUserId());
		// The saved entry keeps the plain password, which the saved-account list later fills back
		// into the form.
		AccountInfo saved = AccountManager.getInstance().getSavedAccount();
		assertEquals("p1@example.com", saved.account);
		assertEquals("secret1", saved.password);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerWithEmail() throws Exception {
		PelvoBex.getInstance().login(game, listener);
		PelvoBexRegisterActivity register = next(game, PelvoBexRegisterActivity.class);
		type(register, "mEmailView_pelvobex_act_register_menu", "new@example.com");
		type(register, "mPasswordView_pelvobex_act_register_menu", "secret1");
		tap(register, "mCommitView_pelvobex_act_register_menu");
		// Being logged in comes before the callback: the main looper's clock is moved on two
		// seconds so delayed work posted after registration runs before the code is awaited.
		idleUntil(() -> AccountManager.getInstance().isLogined());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitCode(PelvoBexCode.LOGINSUCCESS);
		// The server's register case (gact 111) keys the new account by the e-mail sent.
		VendorServer.Account created = server.accounts.get("new@example.com");
		assertEquals(created.uid, PelvoBex.getInstance().getUserInfo().getUserId());
		assertTrue(register.isFinishing());
	}

	@Test
	public void registerWithPhoneAndSentCode() throws Exception {
		String phone = "13800138000";
		PelvoBex.getInstance().login(game, listener);
		PelvoBexRegisterActivity register = next(game, PelvoBexRegisterActivity.class);
		tap(register, "mTabBtn_pelvobex_act_regist_phone");
		type(register, "mEmailView_pelvobex_act_register_phone", phone);
		tap(register, "mMessageBtn_pelvobex_act_register_textmessage");
		// sendCount is the screen's own counter; reaching 1 means the first send has gone through
		// before the countdown state is checked.
		idleUntil(() -> register.sendCount == 1);
		assertFalse(register.messageButton.isEnabled());
		assertEquals(View.GONE, register.voiceButton.getVisibility());
		// the timer runs out, a second tap offers the voice code
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(register.messageButton.isEnabled());
		tap(register, "mMessageBtn_pelvobex_act_register_textmessage");
		assertEquals(View.VISIBLE, register.voiceButton.getVisibility());
		tap(register, "mYuyinBtn_pelvobex_act_register");
		// Three sends: the first text message, the second one after the countdown, and the voice
		// request.
		idleUntil(() -> register.sendCount == 3);
		// The server keeps form fields as they arrived, and sendmode is compared without Base64
		// decoding.
		assertEquals("2", server.last("200").form.get("sendmode"));
		// The server keeps the last code sent to each number, the way a text message would reach
		// the player.
		String code = server.codes.get(phone);

		type(register, "pelvobex_edt_phone_password_act_register_menu", "secret1");
		// Codes lie in 100000..999999, so whichever of 111111 or 222222 differs from the sent code
		// is surely wrong.
		type(register, "mMessageView_pelvobex_act_register_textmessage", code.equals("111111") ? "222222" : "111111");
		tap(register, "mCommitView_pelvobex_act_register_menu");
		// The server's register check uses codes.remove(key, value), which removes the code only
		// when it matches. The right code therefore stays usable for the retry below.
		waitToast("验证码错误");
		assertFalse(AccountManager.getInstance().isLogined());

		type(register, "mMessageView_pelvobex_act_register_textmessage", code);
		tap(register, "mCommitView_pelvobex_act_register_menu");
		idleUntil(() -> AccountManager.getInstance().isLogined());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitCode(PelvoBexCode.LOGINSUCCESS);
		// A phone registration keys the account by the number and fills its phone field.
		assertEquals(phone, server.accounts.get(phone).phone);
	}

	@Test
	public void retrievePasswordByEmailAndPhone() throws Exception {
		VendorServer.Account held = server.addAccount("p2@example.com", "oldpass1");
		// The phone lets the server's findAny match this account by number for the phone retrieve
		// path.
		held.phone = "13900139000";
		PelvoBexLoginActivity login = loginScreen();

		tap(login, "mForegetPasswordView_pelvobex_act_login_menu");
		PelvoBexRetrievePasswordActivity byEmail = next(login, PelvoBexRetrievePasswordActivity.class);
		type(byEmail, "mAccountView_pelvobex_act_retrieve_password", "p2@example.com");
		tap(byEmail, "mSubmitView_pelvobex_act_retrieve_password");
		// The e-mail retrieve answer (gact 117) names the address, and the screen closes on
		// success.
		waitToast("重置密码的邮件已发送至p2@example.com");
		assertTrue(byEmail.isFinishing());

		// The same retrieve activity in its phone form, with the e-mail field hidden.
		tap(login, "mForegetPasswordView_pelvobex_act_login_menu_phone");
		PelvoBexRetrievePasswordActivity byPhone = next(login, PelvoBexRetrievePasswordActivity.class);
		assertEquals(View.GONE, view(byPhone, "mAccountView_pelvobex_act_retrieve_password").getVisibility());
		type(byPhone, "mAccountView_pelvobex_act_retrieve_password_phone", "13900139000");
		tap(byPhone, "mMessageBtn_pelvobex_act_retrieve_textmessage");
		idleUntil(() -> byPhone.sendCount == 1);
		// gact 202 checks this code and moves it to a "verified:" key, which the reset request
		// (gact 203) needs.
		type(byPhone, "mMessageView_pelvobex_act_retrieve_textmessage", server.codes.get("13900139000"));
		tap(byPhone, "mSubmitView_pelvobex_act_retrieve_password");
		// The phone screen finishes once verified and starts the reset screen, which next() then
		// takes from its queue.
		idleUntil(byPhone::isFinishing);
		PelvoBexResetPasswordActivity reset = next(byPhone, PelvoBexResetPasswordActivity.class);
		type(reset, "mNewPasswordView_pelvobex_act_reset_password", "newpass1");
		tap(reset, "mSubmitView_pelvobex_act_reset_password");
		idleUntil(reset::isFinishing);

		// Reset stored the new password's MD5, which the server's password check now uses instead
		// of the old password. The login screen stays usable after the retrieve screens close.
		type(login, "mAccountView_pelvobex_act_login_menu", "p2@example.com");
		type(login, "mPasswordView_pelvobex_act_login_menu", "newpass1");
		tap(login, "mLoginView_pelvobex_act_login_menu");
		waitCode(PelvoBexCode.LOGINSUCCESS);
		assertEquals(held.uid, PelvoBex.getInstance().getUserInfo().getUserId());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void thirdPartyLogin() throws Exception {
		PelvoBexLoginActivity login = loginScreen();
		assertEquals(View.VISIBLE, view(login, "mWeiboLoginView_pelvobex_act_login_menu").getVisibility());

		// the page answers a failure: its message, the screen closes
		tap(login, "mQQLoginView_pelvobex_act_login_menu");
		PelvoBexBindBlogActivity qq = next(login, PelvoBexBindBlogActivity.class);
		assertTrue(shadowOf((WebView) view(qq, "pelvobex_web_container")).getLastLoadedUrl().contains("mode=2"));
		// Calls the page's script bridge directly. A status of -1 shows the message and closes the
		// screen without any callback code.
		bridge(qq).handleReturnResult("{\"status\":\"-1\",\"msg\":\"授权已取消\"}", "");
		assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(qq.isFinishing());
		assertTrue(codes.isEmpty());

		tap(login, "mWeiboLoginView_pelvobex_act_login_menu");
		// peekNextStartedActivity leaves the intent queued for next(), while the test keeps it to
		// return the result to later.
		Intent request = shadowOf(login).peekNextStartedActivity();
		PelvoBexBindBlogActivity weibo = next(login, PelvoBexBindBlogActivity.class);
		// The second argument is account JSON shaped like the server's login answer.
		bridge(weibo).handleReturnResult("{\"status\":\"1\"}", "{\"status\":\"1\",\"uid\":\"20001\",\"account\":"
				+ "\"wb_20001\",\"password\":\"\",\"nickname\":\"微博玩家\",\"email\":\"\",\"phone\":\"\","
				+ "\"token\":\"t1\",\"type\":\"1\",\"avatar\":\"\"}");
		assertTrue(weibo.isFinishing());
		// The two screens are built separately, so the test delivers Weibo's result intent to the
		// login screen itself; the login screen then reports LOGINSUCCESS.
		shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(weibo).getResultIntent());
		waitCode(PelvoBexCode.LOGINSUCCESS);
		// The user id comes from the JSON handed back, because the server never held this account.
		assertEquals("20001", PelvoBex.getInstance().getUserInfo().getUserId());
		assertEquals("wb_20001", AccountManager.getInstance().getAccount());
	}

	static PelvoBexBindBlogJavascriptLocalObj bridge(PelvoBexBindBlogActivity screen) {
		// The object the screen registered on its WebView under the name local_obj.
		return (PelvoBexBindBlogJavascriptLocalObj) shadowOf((WebView) view(screen, "pelvobex_web_container"))
				.getJavascriptInterface("local_obj");
	}

	@Test
	public void loginRulesAndWrongPassword() throws Exception {
		server.addAccount("p1@example.com", "secret1");
		PelvoBexLoginActivity login = loginScreen();
		String go = "mLoginView_pelvobex_act_login_menu";
		assertEquals(text("pelvobex_hint_other_user_empty"),
				toastOf(login, "mForegetPasswordView_pelvobex_act_login_menu_test"));
		// The checks run in order: empty account, account format ("player" is rejected), empty
		// password, password length (5 characters is rejected), then the agreement box.
		assertEquals(text("pelvobex_hint_email_empty"), toastOf(login, go));
		type(login, "mAccountView_pelvobex_act_login_menu", "player");
		assertEquals(text("pelvobex_hint_account_right_format"), toastOf(login, go));
		type(login, "mAccountView_pelvobex_act_login_menu", "p1@example.com");
		assertEquals(text("pelvobex_hint_password_empty"), toastOf(login, go));
		type(login, "mPasswordView_pelvobex_act_login_menu", "12345");
		assertEquals(text("pelvobex_hint_password_length"), toastOf(login, go));
		type(login, "mPasswordView_pelvobex_act_login_menu", "wrongpw1");
		login.agreeCheckBox.setChecked(false);
		assertEquals(text("pelvobex_hint_agree_clause"), toastOf(login, go));
		// None of these rejections reached the server, so no login request (gact 113) was
		// recorded.
		assertNull(server.last("113"));

		login.agreeCheckBox.setChecked(true);
		tap(login, go);
		waitToast("帐号或密码错误");
		// A wrong password leaves nobody logged in, keeps the screen open and sends no callback
		// code.
		assertFalse(AccountManager.getInstance().isLogined());
		assertFalse(login.isFinishing());
		assertTrue(codes.isEmpty());
	}

	@Test
	public void registerRules() throws Exception {
		PelvoBex.getInstance().login(game, listener);
		PelvoBexRegisterActivity r = next(game, PelvoBexRegisterActivity.class);
		String go = "mCommitView_pelvobex_act_register_menu";
		String email = "mEmailView_pelvobex_act_register_menu";
		String password = "mPasswordView_pelvobex_act_register_menu";
		assertEquals(text("pelvobex_hint_email_empty"), toastOf(r, go));
		type(r, email, "new@example.com");
		assertEquals(text("pelvobex_hint_password_empty"), toastOf(r, go));
		type(r, email, "new@example");
		type(r, password, "secret1");
		// An address without a dot in its domain part fails the format check.
		assertEquals(text("pelvobex_hint_email_right_format"), toastOf(r, go));
		type(r, email, "new@example.com");
		type(r, password, "secret1secret");
		// A 13-character password fails the length check, while the 7-character "secret1" passes.
		assertEquals(text("pelvobex_hint_password_length"), toastOf(r, go));
		type(r, password, "密码secret");
		// The password rule also rejects Chinese characters.
		assertEquals(text("pelvobex_hint_password_unchinese"), toastOf(r, go));
		type(r, password, "secret1");
		r.agreeBox.setChecked(false);
		assertEquals(text("pelvobex_hint_agree_clause"), toastOf(r, go));
		r.agreeBox.setChecked(true);

		// The phone tab has its own rules: number present, then format, password, code, and format
		// again at commit.
		tap(r, "mTabBtn_pelvobex_act_regist_phone");
		assertEquals(text("pelvobex_hint_phone_num_not_empty"), toastOf(r, go));
		// Ten digits fail the format check, here at the send-code button.
		type(r, "mEmailView_pelvobex_act_register_phone", "1380013800");
		assertEquals(text("pelvobex_hint_phone_num_format"),
				toastOf(r, "mMessageBtn_pelvobex_act_register_textmessage"));
		assertEquals(text("pelvobex_hint_password_empty"), toastOf(r, go));
		type(r, "pelvobex_edt_phone_password_act_register_menu", "secret1");
		assertEquals(text("pelvobex_hint_phone_message_text_not_empty"), toastOf(r, go));
		type(r, "mMessageView_pelvobex_act_register_textmessage", "123456");
		// Even with a code typed, the 10-digit number still fails the format check at commit.
		assertEquals(text("pelvobex_hint_phone_num_format"), toastOf(r, go));
		// No register (gact 111) or send-code (gact 200) request reached the server during these
		// checks.
		assertTrue(server.requests.stream().noneMatch(q -> "111".equals(q.gact) || "200".equals(q.gact)));

		// an address already held
		server.addAccount("held@example.com", "secret1");
		tap(r, "mTabBtn_pelvobex_act_regist_email");
		type(r, email, "held@example.com");
		tap(r, go);
		waitToast("该帐号已被注册");
		assertTrue(codes.isEmpty());
	}

	@Test
	public void retrieveRulesAndWrongCode() throws Exception {
		server.addAccount("p2@example.com", "oldpass1").phone = "13900139000";
		PelvoBexLoginActivity login = loginScreen();
		tap(login, "mForegetPasswordView_pelvobex_act_login_menu");
		PelvoBexRetrievePasswordActivity byEmail = next(login, PelvoBexRetrievePasswordActivity.class);
		String submit = "mSubmitView_pelvobex_act_retrieve_password";
		assertEquals(text("pelvobex_hint_email_empty"), toastOf(byEmail, submit));
		type(byEmail, "mAccountView_pelvobex_act_retrieve_password", "nobody@example.com");
		tap(byEmail, submit);
		// The e-mail retrieve request (gact 117) fails for an address the server does not hold,
		// and the screen stays open.
		waitToast("该邮箱未注册");
		assertFalse(byEmail.isFinishing());

		tap(login, "mForegetPasswordView_pelvobex_act_login_menu_phone");
		PelvoBexRetrievePasswordActivity byPhone = next(login, PelvoBexRetrievePasswordActivity.class);
		// A 10-digit number fails the format check before a code is asked for.
		type(byPhone, "mAccountView_pelvobex_act_retrieve_password_phone", "1390013900");
		assertEquals(text("pelvobex_hint_phone_num_format"), toastOf(byPhone, submit));
		type(byPhone, "mAccountView_pelvobex_act_retrieve_password_phone", "13900139000");
		// A valid number with no code typed gets the code tip instead.
		assertEquals(text("pelvobex_text_edt_tip_message"), toastOf(byPhone, submit));
		tap(byPhone, "mMessageBtn_pelvobex_act_retrieve_textmessage");
		idleUntil(() -> byPhone.sendCount == 1);
		String code = server.codes.get("13900139000");
		type(byPhone, "mMessageView_pelvobex_act_retrieve_textmessage", code.equals("111111") ? "222222" : "111111");
		tap(byPhone, submit);
		waitToast("验证码错误");
		assertFalse(byPhone.isFinishing());
		// A wrong code starts no reset screen.
		assertNull(shadowOf(byPhone).getNextStartedActivity());

		// the reset screen keeps the password rules
		Intent intent = new Intent(game, PelvoBexResetPasswordActivity.class).putExtra("mobile", "13900139000");
		PelvoBexResetPasswordActivity reset = Robolectric.buildActivity(PelvoBexResetPasswordActivity.class, intent)
				.setup().get();
		type(reset, "mNewPasswordView_pelvobex_act_reset_password", "12345");
		assertEquals(text("pelvobex_hint_password_length"), toastOf(reset, "mSubmitView_pelvobex_act_reset_password"));
		// A too-short password never reaches the server: no reset request (gact 203) is recorded.
		assertNull(server.last("203"));
	}

	@Test
	public void switchAndDeleteSavedAccounts() throws Exception {
		// Account and password both become the uid, matching the server's login case, where an
		// auto-assigned account signs in with its uid and a password made from it.
		VendorServer.Account auto = server.addAccount("auto", "");
		auto.account = auto.uid;
		auto.password = auto.uid;
		// A type-2 entry saved without a password.
		save("{\"uid\":\"" + auto.uid + "\",\"account\":\"" + auto.uid + "\",\"type\":\"2\"}");
		save("{\"uid\":\"9\",\"account\":\"c@example.com\",\"email\":\"c@example.com\",\"password\":\"secret1\","
				+ "\"type\":\"1\"}");
		PelvoBex.getInstance().login(game, listener);
		// With saved accounts, login opens the login screen directly instead of register.
		PelvoBexLoginActivity login = next(game, PelvoBexLoginActivity.class);
		// opened by the game (not from the register screen), the title bar offers sign up
		tap(login, "mRightView_pelvobex_view_titlebar");
		// Takes the register intent off the queue so later next() calls are not confused by it.
		next(login, PelvoBexRegisterActivity.class);
		// Clearing both fields makes the fill-in by the list visible.
		type(login, "mAccountView_pelvobex_act_login_menu", "");
		type(login, "mPasswordView_pelvobex_act_login_menu", "");

		tap(login, "mForegetPasswordView_pelvobex_act_login_menu_test");
		assertEquals(View.VISIBLE, view(login, "mScrollerView_pelvobex_act_login_menu").getVisibility());
		ViewGroup list = (ViewGroup) view(login, "mUserListView_pelvobex_act_login_menu");
		assertEquals(2, list.getChildCount());
		// a saved password: picked, it is filled in
		list.getChildAt(0).performClick();
		assertEquals("c@example.com", ((TextView) view(login, "mAccountView_pelvobex_act_login_menu")).getText()
				.toString());
		assertEquals("secret1", ((TextView) view(login, "mPasswordView_pelvobex_act_login_menu")).getText().toString());

		// delete, confirmed
		tap(login, "mForegetPasswordView_pelvobex_act_login_menu_test");
		list.getChildAt(0).findViewById(ActivityHelper.getIdResId("mDeleteView_pelvobex_view_listitem")).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog's confirm posted before the list and store are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getChildCount());
		assertEquals(1, AccountManager.getInstance().getAccountList().size());
		assertEquals(auto.uid, AccountManager.getInstance().getSavedAccount().account);

		// switch, confirmed: logged in at the server as that account
		list.getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitCode(PelvoBexCode.LOGINSUCCESS);
		assertEquals(auto.uid, PelvoBex.getInstance().getUserInfo().getUserId());
		// The login request carries the account Base64-encoded, so it is decoded before it is
		// compared with the uid.
		assertEquals(auto.uid, VendorServer.decode(server.last("113").form.get("account")));
	}
}
