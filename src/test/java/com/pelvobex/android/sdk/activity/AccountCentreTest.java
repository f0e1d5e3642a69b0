/*
 * Exercises the account centre and the password, e-mail and safe-phone screens it opens, against a
 * VendorServer stub holding one account logged in through AccountManager in setUp. Screens started
 * for a result are built from the centre's request by open, and handBack replays their result into
 * the centre, since Robolectric delivers neither. Tests read the stub's state to see what was
 * sent: player fields, codes issued per address and the last request of each number. tearDown logs
 * out so the shared AccountManager instance starts empty for the next test.
 */
package com.pelvobex.android.sdk.activity;

import static com.pelvobex.android.sdk.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.AccountJson;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.HashUtils;
import com.pelvobex.stub.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Account centre, change password, change e-mail, bind safe e-mail and phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
	VendorServer server;
	/**
	 * The stub's record for the logged-in account; tests set its fields before opening a screen
	 * and read them afterwards.
	 */
	VendorServer.Account player;
	Activity game;

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Initialised with the app context before any helper resolves ids or strings through
		// ActivityHelper.
		ActivityHelper.init(game.getApplicationContext());
		// an e-mail account ("4") logged in as the login callback does it, from the server's account JSON
		player = server.addAccount("player01", "secret1");
		player.type = "4";
		player.nickname = "老玩家";
		// The logged-in account is built from the same JSON the stub would send.
		AccountManager.getInstance().addAccount(new AccountInfo(new AccountJson(VendorServer.accountJson(player))));
	}

	@After
	public void tearDown() {
		// Without logout, the next test would inherit this account.
		AccountManager.getInstance().logout();
	}

	/** Menu code 2 opens the centre; it has loaded the account info when the nickname can be edited. */
	PelvoBexAcountCenterActivity openCentre() throws Exception {
		MenuNavigator.openAccountCenter(game, "flag_menu", "");
		PelvoBexAcountCenterActivity centre = Robolectric
				.buildActivity(PelvoBexAcountCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		idleUntil(() -> centre.editIcon.isEnabled());
		return centre;
	}

	/**
	 * Set by open and read by handBack, so handBack must come after the open of the same screen.
	 */
	Intent requestIntent;

	/** Taps a row of the centre and builds the screen it starts for a result. */
	<T extends Activity> T open(PelvoBexAcountCenterActivity centre, String row, Class<T> type) {
		click(centre, row);
		// Taking the request consumes it; a row that started a plain activity leaves nothing here,
		// and .intent then throws.
		requestIntent = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), requestIntent.getComponent().getClassName());
		return Robolectric.buildActivity(type, requestIntent).setup().get();
	}

	/** The closed screen's result goes back to the centre. */
	void handBack(PelvoBexAcountCenterActivity centre, Activity screen) {
		ShadowActivity s = shadowOf(screen);
		// Passing the stored request intent routes the screen's code and data to the centre as the
		// reply to that request.
		shadowOf(centre).receiveResult(requestIntent, s.getResultCode(), s.getResultIntent());
	}

	static void type(Activity a, String id, String text) {
		((EditText) a.findViewById(ActivityHelper.getIdResId(id))).setText(text);
	}

	static void click(Activity a, String id) {
		a.findViewById(ActivityHelper.getIdResId(id)).performClick();
	}

	static String str(String name) {
		return ActivityHelper.getString(ActivityHelper.getStringResId(name));
	}

	static void assertToast(String text) {
		// Only the latest toast is kept, so loops assert after each click.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountCentreLoadsInfoAndSavesNickname() throws Exception {
		// Set before opening, so the loaded info shows this number, while the empty e-mail shows
		// the unbound text.
		player.phone = "13800138000";
		PelvoBexAcountCenterActivity centre = openCentre();
		// Request "122" must carry "uid=<uid>;" in its user-agent header.
		assertTrue(server.last("122").headers.get("user-agent").contains("uid=" + player.uid + ";"));
		assertEquals("13800138000", centre.phoneBindText.getText().toString());
		assertEquals(str("pelvobex_text_unbound"), centre.emailBindText.getText().toString());

		click(centre, "pelvobex_imv_nickname_edit");
		assertEquals(View.VISIBLE, centre.nicknameEdit.getVisibility());
		type(centre, "mNicknameView_pelvobex_act_accountcenter_menu", "新昵称");
		click(centre, "pelvobex_btn_nickname_save");
		// Saving runs in the background; the text view shows again when it is done.
		idleUntil(() -> centre.nicknameText.getVisibility() == View.VISIBLE);
		assertEquals("新昵称", player.nickname);
		assertEquals("新昵称", centre.nicknameText.getText().toString());
		assertEquals("新昵称", AccountManager.getInstance().getNickname());

		// Pay records start a plain web screen, not one for a result.
		click(centre, "pelvobex_rel_payrecord");
		assertEquals(PelvoBexShowWebViewActivity.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changePassword() throws Exception {
		PelvoBexChangePasswordActivity screen = open(openCentre(), "pelvobex_rel_change_password",
				PelvoBexChangePasswordActivity.class);
		// The title bar's right button is hidden on this screen.
		assertEquals(View.GONE, screen.findViewById(ActivityHelper.getIdResId("mRightView_pelvobex_view_titlebar")).getVisibility());
		type(screen, "pelvobex_edt_old_password", "secret1");
		type(screen, "pelvobex_edt_new_password", "newpass1");
		type(screen, "pelvobex_edt_affirm_password", "newpass1");
		click(screen, "pelvobex_btn_submit");
		idleUntil(screen::isFinishing);
		assertToast(str("pelvobex_hint_change_password_success"));
		// The stub stores the MD5 of the new password.
		assertEquals(HashUtils.md5("newpass1"), player.passwordMd5);
	}

	@Test
	public void changeEmailStartedByIntent() throws Exception {
		player.email = "old@mail.cn";
		// Both the stub and AccountManager hold the old address, which the screen is asserted to
		// show.
		AccountManager.getInstance().setEmail("old@mail.cn");
		PelvoBexChangeEmailActivity screen = Robolectric.buildActivity(PelvoBexChangeEmailActivity.class,
				new Intent(game, PelvoBexChangeEmailActivity.class)).setup().get();
		assertEquals("old@mail.cn", ((android.widget.TextView) screen.findViewById(ActivityHelper
				.getIdResId("mOldEmailView_pelvobex_act_chanage_email_menu"))).getText().toString());
		type(screen, "mEmailView_pelvobex_act_chanage_email_menu", "new@mail");
		click(screen, "mSubmitView_pelvobex_act_chanage_email_menu");
		// The toast is checked without idling, so the format check runs before any request.
		assertToast(str("pelvobex_hint_email_right_format"));

		type(screen, "mEmailView_pelvobex_act_chanage_email_menu", "new@mail.cn");
		type(screen, "mPasswordView_pelvobex_act_chanage_email_menu", "secret1");
		click(screen, "mSubmitView_pelvobex_act_chanage_email_menu");
		idleUntil(screen::isFinishing);
		assertEquals("new@mail.cn", player.email);
		assertEquals("new@mail.cn", AccountManager.getInstance().getEmail());
	}

	@Test
	public void bindSafeEmailHandsItBackToTheCentre() throws Exception {
		PelvoBexAcountCenterActivity centre = openCentre();
		PelvoBexBindSafeEmailActivity screen = open(centre, "pelvobex_rel_safe_email",
				PelvoBexBindSafeEmailActivity.class);
		type(screen, "mAccountView_pelvobex_act_bind_safe_email", "safe@mail.cn");
		// The stub keeps the code it issues under the address it was sent to.
		click(screen, "mMessageBtn_pelvobex_act_bind_safe_email_request");
		idleUntil(() -> server.codes.containsKey("safe@mail.cn"));
		// The request button stays disabled during the count-down.
		assertFalse(screen.requestButton.isEnabled());

		type(screen, "mMessageView_pelvobex_act_bind_safe_email_code", server.codes.get("safe@mail.cn"));
		type(screen, "mPasswordView_pelvobex_act_bind_safe_email_password", "secret1");
		click(screen, "mCommitView_pelvobex_act_bind_safe_emial_confirm");
		idleUntil(screen::isFinishing);
		assertEquals("safe@mail.cn", player.email);

		handBack(centre, screen);
		assertEquals("safe@mail.cn", centre.emailBindText.getText().toString());
		assertTrue(centre.hasBoundEmail);
	}

	@Test
	public void bindSafePhoneWithSmsThenVoiceCode() throws Exception {
		PelvoBexAcountCenterActivity centre = openCentre();
		PelvoBexBindSafePhoneActivity screen = open(centre, "pelvobex_rel_safe_phone",
				PelvoBexBindSafePhoneActivity.class);
		type(screen, "mAccountView_pelvobex_act_bind_safe_phone", "13900139000");
		click(screen, "mMessageBtn_pelvobex_act_bind_safe_phone_request");
		// sendCount rises with each code sent, so 1 marks the first text message.
		idleUntil(() -> screen.sendCount == 1);
		assertFalse(screen.requestCodeButton.isEnabled());
		assertEquals(View.GONE, screen.voiceCodeButton.getVisibility());

		// no text message came: after the count-down the voice code is offered
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(screen.requestCodeButton.isEnabled());
		click(screen, "mMessageBtn_pelvobex_act_bind_safe_phone_request");
		// The second request already shows the voice-code button.
		assertEquals(View.VISIBLE, screen.voiceCodeButton.getVisibility());
		idleUntil(() -> screen.sendCount == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		click(screen, "mYuyinBtn_pelvobex_bind_safe_phone_request");
		idleUntil(() -> screen.sendCount == 3);
		// The voice request to "200" sends sendmode "2".
		assertEquals("2", server.last("200").form.get("sendmode"));
		assertFalse(screen.voiceCodeButton.isEnabled());

		type(screen, "mMessageView_pelvobex_act_bind_safe_phone_textmessage", server.codes.get("13900139000"));
		type(screen, "mPasswordView_pelvobex_act_bind_safe_phone_password", "secret1");
		click(screen, "mCommitView_pelvobex_act_bind_safe_phone_confirm");
		idleUntil(screen::isFinishing);
		assertEquals("13900139000", player.phone);
		handBack(centre, screen);
		assertEquals("13900139000", centre.phoneBindText.getText().toString());
	}

	@Test
	public void boundPhoneIsVerifiedThenANewOneGoesBackToTheCentre() throws Exception {
		player.phone = "13800138000";
		PelvoBexAcountCenterActivity centre = openCentre();
		PelvoBexBindSafePhoneActivity screen = open(centre, "pelvobex_rel_safe_phone",
				PelvoBexBindSafePhoneActivity.class);
		// With a number already bound, the old phone is verified first; phoneEditing then shows
		// the input for a new one.
		click(screen, "pelvobex_btn_modify_bind_phone");
		click(screen, "mMessageBtn_pelvobex_act_bind_safe_phone_request");
		idleUntil(() -> server.codes.containsKey("13800138000"));
		type(screen, "mMessageView_pelvobex_act_bind_safe_phone_textmessage", server.codes.get("13800138000"));
		type(screen, "mPasswordView_pelvobex_act_bind_safe_phone_password", "secret1");
		click(screen, "mCommitView_pelvobex_act_bind_safe_phone_confirm");
		idleUntil(() -> screen.phoneEditing);
		assertEquals(View.VISIBLE, screen.phoneInput.getVisibility());

		type(screen, "mAccountView_pelvobex_act_bind_safe_phone", "13700137000");
		click(screen, "mMessageBtn_pelvobex_act_bind_safe_phone_request");
		idleUntil(() -> server.codes.containsKey("13700137000"));
		type(screen, "mMessageView_pelvobex_act_bind_safe_phone_textmessage", server.codes.get("13700137000"));
		// The confirm for the new number sends no password.
		click(screen, "mCommitView_pelvobex_act_bind_safe_phone_confirm");
		idleUntil(screen::isFinishing);
		assertEquals("13700137000", player.phone);
		handBack(centre, screen);
		assertEquals("13700137000", centre.phoneBindText.getText().toString());
		// The centre's boundPhone follows the result as well.
		assertEquals("13700137000", centre.boundPhone);
	}

	@Test
	public void nicknameRules() throws Exception {
		PelvoBexAcountCenterActivity centre = openCentre();
		click(centre, "pelvobex_imv_nickname_edit");
		// Cases cover empty, 1 character, 21 characters and an unchanged name; each gets its own
		// toast.
		String[][] cases = { { "", "pelvobex_hint_nickname_empty" }, { "a", "pelvobex_hint_nickname_length" },
				{ "123456789012345678901", "pelvobex_hint_nickname_length" },
				{ "老玩家", "pelvobex_hint_nickname_nochange" } };
		for (String[] c : cases) {
			type(centre, "mNicknameView_pelvobex_act_accountcenter_menu", c[0]);
			click(centre, "pelvobex_btn_nickname_save");
			assertToast(str(c[1]));
		}
		// None of the cases reached the server: no "123" request was recorded.
		assertNull(server.last("123"));
	}

	@Test
	public void passwordRules() throws Exception {
		PelvoBexChangePasswordActivity screen = open(openCentre(), "pelvobex_rel_change_password",
				PelvoBexChangePasswordActivity.class);
		// Each row is old password, new password, confirmation and the expected toast, checked in
		// the screen's order.
		String[][] cases = { { "", "newpass1", "newpass1", "pelvobex_hint_password_empty" },
				{ "secret1", "", "", "pelvobex_hint_password_new_empty" },
				{ "secret1", "12345", "12345", "pelvobex_hint_password_new_length" },
				{ "secret1", "密码abcdef", "密码abcdef", "pelvobex_hint_password_new_unchinese" },
				{ "secret1", "newpass1", "", "pelvobex_hint_password_affirm_empty" },
				{ "secret1", "newpass1", "newpass2", "pelvobex_hint_password_new_no_equals_affirm" } };
		for (String[] c : cases) {
			type(screen, "pelvobex_edt_old_password", c[0]);
			type(screen, "pelvobex_edt_new_password", c[1]);
			type(screen, "pelvobex_edt_affirm_password", c[2]);
			click(screen, "pelvobex_btn_submit");
			assertToast(str(c[3]));
		}
		// No "127" request was ever sent.
		assertNull(server.last("127"));
	}

	@Test
	public void wrongOldPasswordShowsTheServersMessage() throws Exception {
		PelvoBexChangePasswordActivity screen = open(openCentre(), "pelvobex_rel_change_password",
				PelvoBexChangePasswordActivity.class);
		type(screen, "pelvobex_edt_old_password", "notmine1");
		type(screen, "pelvobex_edt_new_password", "newpass1");
		type(screen, "pelvobex_edt_affirm_password", "newpass1");
		click(screen, "pelvobex_btn_submit");
		// The stub's error text is shown as the toast, and the screen stays open.
		idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		// Still null because the stub never stored a new password.
		assertNull(player.passwordMd5);
	}

	@Test
	public void wrongCodeKeepsTheEmailUnbound() throws Exception {
		PelvoBexBindSafeEmailActivity screen = open(openCentre(), "pelvobex_rel_safe_email",
				PelvoBexBindSafeEmailActivity.class);
		type(screen, "mAccountView_pelvobex_act_bind_safe_email", "safe@mail.cn");
		click(screen, "mMessageBtn_pelvobex_act_bind_safe_email_request");
		idleUntil(() -> server.codes.containsKey("safe@mail.cn"));
		type(screen, "mMessageView_pelvobex_act_bind_safe_email_code", "000000x");
		type(screen, "mPasswordView_pelvobex_act_bind_safe_email_password", "secret1");
		click(screen, "mCommitView_pelvobex_act_bind_safe_emial_confirm");
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		// The stub's e-mail stays empty after the wrong code.
		assertEquals("", player.email);
	}
}
