/*
 * Robolectric tests of the SDK's core flows against a local stub server: init with its menu and
 * update handling, launch counting, login entry paths, logout, player reporting, menu message
 * listeners and ValidationUtil's regex rules. The init helper waits for the first result code from
 * a shared recorder. The update helper also waits for the update dialog and clicks one of its
 * buttons before waiting. setNetwork switches Robolectric's active network between a connected
 * Wi-Fi entry and none.
 */
package com.pelvobex.android.sdk;

import static com.pelvobex.android.sdk.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.activity.PelvoBexGridMenuActivity;
import com.pelvobex.android.sdk.activity.PelvoBexLoginActivity;
import com.pelvobex.android.sdk.activity.PelvoBexRegisterActivity;
import com.pelvobex.android.sdk.config.AccountJson;
import com.pelvobex.android.sdk.data.MenuItem;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CodecUtils;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.util.ValidationUtil;
import com.pelvobex.stub.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	VendorServer server;
	Activity game;
	final List<Integer> codes = new ArrayList<>();
	Bundle lastBundle;
	/**
	 * One recorder serves init, login and logout; it appends every code but keeps only the latest
	 * bundle, so tests clear codes before each call they measure.
	 */
	final OnProcessListener recorder = (code, bundle) -> {
		codes.add(code);
		lastBundle = bundle;
	};

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		PelvoBex.getInstance().finish(game);
	}

	void startInit() {
		// Clearing first makes codes.get(0) the result of this init and not of an earlier one.
		codes.clear();
		PelvoBexInfo info = new PelvoBexInfo();
		info.setCtx(game);
		info.setAppId(1001);
		info.setAppKey("key");
		PelvoBex.getInstance().init(info, recorder);
	}

	/** init as the game calls it; answers the first code it gets. */
	int init() throws Exception {
		startInit();
		idleUntil(() -> !codes.isEmpty());
		return codes.get(0);
	}

	/** init with an update of the given type, then the dialog's button. */
	int update(String type, int button) throws Exception {
		server.updateType = type;
		// The previous dialog is captured so that the wait ends only when a new dialog appears,
		// not on one left over from an earlier call.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		startInit();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// No code has been recorded yet, so init is waiting on the dialog's answer.
		assertTrue(codes.isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idleUntil(() -> !codes.isEmpty());
		return codes.get(0);
	}

	void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static AccountInfo saveAccount(String json) {
		// Adding and then logging out leaves the account saved with nobody logged in, which is the
		// state the saved-account login paths start from.
		AccountInfo info = new AccountInfo(new AccountJson(json));
		AccountManager.getInstance().addAccount(info);
		AccountManager.getInstance().logout();
		return info;
	}

	@Test
	public void initCompletesAndSavesServerMenu() throws Exception {
		assertEquals(PelvoBexCode.INITCOMPLETE, init());
		// The version request carries the app id that startInit set.
		assertEquals("1001", server.last("version.php").form.get("appid"));
		ArrayList menu = MenuItem.parseMenuItems(
				CodecUtils.decode(PreferenceStore.getDefault().getString("PELVOBEX_KEY_MENUINFO")));
		// The stored menu is decoded with CodecUtils and parsed, and its size and the codes of its
		// first and last items are checked.
		assertEquals(6, menu.size());
		assertEquals("30", ((MenuItem) menu.get(0)).code);
		assertEquals("2", ((MenuItem) menu.get(5)).code);
		// The server's last-update value is stored, and buildVersionParams later sends it as
		// lastupdate.
		assertEquals(20261201L, PreferenceStore.getDefault().getLong("PELVOBEX_KEY_LASTUPDATE_MENU"));
		assertFalse(AccountManager.getInstance().isMenuUpdating());
	}

	@Test
	public void initUpdateBranches() throws Exception {
		server.downloadUrl = "https://api-sdk.sdkvendor.example/new.apk";
		// An update of type "0" answered with the positive button and one of type "1" answered
		// with the negative button both still complete init.
		assertEquals(PelvoBexCode.INITCOMPLETE, update("0", DialogInterface.BUTTON_POSITIVE));
		assertEquals(PelvoBexCode.INITCOMPLETE, update("1", DialogInterface.BUTTON_NEGATIVE));
		ShadowDownloadManager downloads = shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE));
		// Neither of those answers has queued a download.
		assertEquals(0, downloads.getRequestCount());
		// With storage mounted, accepting a type "1" update queues the APK download from the
		// server's URL, and init still completes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(PelvoBexCode.INITCOMPLETE, update("1", DialogInterface.BUTTON_POSITIVE));
		assertEquals(server.downloadUrl, shadowOf(downloads.getRequest(0)).getUri().toString());
		// Accepting a type "2" update queues a second download and reports
		// UPDATEVERSION_FORCE_DOWNING instead of INITCOMPLETE.
		assertEquals(PelvoBexCode.UPDATEVERSION_FORCE_DOWNING, update("2", DialogInterface.BUTTON_POSITIVE));
		assertEquals(2, downloads.getRequestCount());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, the same type "2" answer reports UPDATEVERSION_UNMOUNTED_SDCARD.
		assertEquals(PelvoBexCode.UPDATEVERSION_UNMOUNTED_SDCARD, update("2", DialogInterface.BUTTON_POSITIVE));

		setNetwork(false);
		// Without a network, init reports ERROR, and its message is the no-network hint.
		assertEquals(PelvoBexCode.ERROR, init());
		assertEquals(game.getString(ActivityHelper.getStringResId("pelvobex_hint_has_not_network")),
				lastBundle.getString(PelvoBex.ERROR_MESSAGE));
	}

	@Test
	public void failedRequestReachesInitAsError() throws Exception {
		String port = System.getProperty("https.proxyPort");
		// The HTTPS proxy port is set to 1 so that the request fails; finally restores the
		// previous value for later tests.
		System.setProperty("https.proxyPort", "1");
		try {
			assertEquals(PelvoBexCode.ERROR, init());
		} finally {
			System.setProperty("https.proxyPort", port);
		}
		assertEquals(game.getString(ActivityHelper.getStringResId("pelvobex_hint_request_fail")),
				lastBundle.getString(PelvoBex.ERROR_MESSAGE));
	}

	@Test
	public void launchesCountedOfflineReportedOnline() throws Exception {
		setNetwork(false);
		// Two offline inits store today's date with count 2 in the project config store.
		init();
		init();
		String today = ValidationUtil.formatCurrentDate("yyyy-MM-dd");
		PreferenceStore store = PreferenceStore.getStore("pelvobex_pfrfile_project_config");
		assertEquals(today + ",2", store.getString("PELVOBEX_KEY_LANUCH_INFO"));
		setNetwork(true);
		// Once back online, init sends the stored history as one launches field, and the stored
		// string is then cleared.
		init();
		// The report is asynchronous, so the test waits for a request whose launches value equals
		// today's entry.
		idleUntil(() -> server.requests.stream().anyMatch(r -> (today + ",2").equals(r.form.get("launches"))));
		assertEquals("", store.getString("PELVOBEX_KEY_LANUCH_INFO"));
	}

	@Test
	public void loginEntryBranches() throws Exception {
		init();
		PelvoBex pelvoBex = PelvoBex.getInstance();
		// no saved account: the register screen
		pelvoBex.login(game, recorder);
		// With no saved account, login opens the register screen instead of returning a code.
		assertEquals(PelvoBexRegisterActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		// a saved auto-assigned account logs in at the server with its uid
		VendorServer.Account auto = server.addAccount("auto", "");
		// The stub account's password equals its uid and its type is "2", matching the saved
		// auto-assigned account.
		auto.password = auto.uid;
		auto.type = "2";
		saveAccount("{\"uid\":\"" + auto.uid + "\",\"account\":\"auto\",\"type\":\"2\"}");
		codes.clear();
		pelvoBex.login(game, recorder);
		idleUntil(() -> !codes.isEmpty());
		assertEquals(PelvoBexCode.LOGINSUCCESS, (int) codes.get(0));
		assertEquals(auto.uid, pelvoBex.getUserInfo().getUserId());
		// The login request's account field, once decoded by the stub, is the uid.
		assertEquals(auto.uid, VendorServer.decode(server.last("113").form.get("account")));

		// logged in: success at once
		codes.clear();
		pelvoBex.login(game, recorder);
		idleUntil(() -> !codes.isEmpty());
		assertEquals(PelvoBexCode.LOGINSUCCESS, (int) codes.get(0));

		// the server no longer knows it: ERROR
		AccountManager.getInstance().logout();
		// Clearing the stub's accounts makes the saved account's login fail with ERROR.
		server.accounts.clear();
		codes.clear();
		pelvoBex.login(game, recorder);
		idleUntil(() -> !codes.isEmpty());
		assertEquals(PelvoBexCode.ERROR, (int) codes.get(0));

		// a saved normal account: the login screen filled in
		saveAccount("{\"uid\":\"9\",\"account\":\"player1\",\"password\":\"pw\",\"type\":\"1\"}");
		pelvoBex.login(game, recorder);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(PelvoBexLoginActivity.class.getName(), started.getComponent().getClassName());
		// The login screen receives the saved account and password through intent extras.
		assertEquals("player1", started.getStringExtra("APPAAME_INIT_ACCOUNT"));
		assertEquals("pw", started.getStringExtra("APPAAME_INIT_PASSWORD"));
	}

	@Test
	public void logout() throws Exception {
		init();
		codes.clear();
		PelvoBex.getInstance().logout(game, recorder);
		idleUntil(() -> !codes.isEmpty());
		// A logout with nobody logged in reports LOGOUTFAIL_NOTLOGIN.
		assertEquals(PelvoBexCode.LOGOUTFAIL_NOTLOGIN, (int) codes.get(0));

		// Adding an account without logging out leaves it as the current user, so logout succeeds
		// and getUserInfo becomes null.
		AccountManager.getInstance().addAccount(new AccountInfo(new AccountJson("{\"uid\":\"7\",\"account\":\"a\"}")));
		codes.clear();
		PelvoBex.getInstance().logout(game, recorder);
		idleUntil(() -> !codes.isEmpty());
		assertEquals(PelvoBexCode.LOGOUTSUCCESS, (int) codes.get(0));
		assertNull(PelvoBex.getInstance().getUserInfo());
	}

	@Test
	public void playerReportSentOnceBothAreSet() throws Exception {
		init();
		PelvoBex.getInstance().setPlayerInfo("p1", "玩家一");
		PelvoBex.getInstance().setServerInfo("s1", "一区");
		idleUntil(() -> server.last("playerinfo.php") != null);
		// Exactly one player report is sent, and only after both the player info and the server
		// info are set.
		assertEquals(1, server.requests.stream().filter(q -> q.path.endsWith("playerinfo.php")).count());
		VendorServer.Request r = server.last("playerinfo.php");
		assertEquals("p1", r.form.get("playerid"));
		// Non-ASCII player and server names arrive in the form unchanged.
		assertEquals("玩家一", r.form.get("playername"));
		assertEquals("s1", r.form.get("serverid"));
		assertEquals("一区", r.form.get("servername"));
	}

	/** Opens the grid menu as the game does and taps its close view, as a person does. */
	void closeMenu() {
		PelvoBex.getInstance().showMenu(game);
		// The started grid-menu intent is built into a real activity so that its close view can be
		// clicked.
		Robolectric.buildActivity(PelvoBexGridMenuActivity.class, shadowOf(game).getNextStartedActivity()).setup().get()
				.findViewById(ActivityHelper.getIdResId("mCloseView_pelvobex_view_menugrid")).performClick();
	}

	@Test
	public void menuMessagesReachEachListenerUntilRemoved() throws Exception {
		init();
		List<Integer> first = new ArrayList<>();
		List<Integer> second = new ArrayList<>();
		OnProcessListener one = (code, bundle) -> first.add(code);
		PelvoBex.getInstance().setMessageCallBack(one);
		PelvoBex.getInstance().setMessageCallBack((code, bundle) -> second.add(code));
		closeMenu();
		idleUntil(() -> first.size() == 1 && second.size() == 1);
		// After removeMessageCallBack only the second listener keeps receiving codes, and its
		// second code is BACKTOGAME.
		PelvoBex.getInstance().removeMessageCallBack(one);
		closeMenu();
		idleUntil(() -> second.size() == 2);
		assertEquals(1, first.size());
		assertEquals(PelvoBexCode.BACKTOGAME, (int) second.get(1));
	}

	@Test
	public void validationRules() {
		assertTrue(ValidationUtil.isEmail("player.one@example.com"));
		// A domain with no dot-separated top-level part fails the e-mail pattern.
		assertFalse(ValidationUtil.isEmail("player@example"));
		assertTrue(ValidationUtil.isPhoneNumber("13800138000"));
		// A phone number must start with 1 and have exactly 11 digits, so a leading 2 fails and so
		// do 10 digits.
		assertFalse(ValidationUtil.isPhoneNumber("23800138000"));
		assertFalse(ValidationUtil.isPhoneNumber("1380013800"));
		assertTrue(ValidationUtil.containsChinese("abc中"));
		assertFalse(ValidationUtil.containsChinese("abc"));
	}
}
