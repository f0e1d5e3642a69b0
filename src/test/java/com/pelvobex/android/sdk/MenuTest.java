/*
 * Drives the SDK's floating button, grid menu and the screens the grid opens under Robolectric,
 * against a VendorServer stub started in setUp. setUp initialises the SDK with callbacks that
 * collect every reported code in codes, so tests wait for a code with idleUntil instead of
 * sleeping. Robolectric records started services and activities but never runs them, so helpers
 * take the next started Intent from the shadow application and build the service or activity from
 * it. Each SDK call is therefore followed by the matching helper. tearDown finishes the SDK and
 * destroys any service still held.
 */
package com.pelvobex.android.sdk;

import static com.pelvobex.android.sdk.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.activity.PelvoBexAcountCenterActivity;
import com.pelvobex.android.sdk.activity.PelvoBexGridMenuActivity;
import com.pelvobex.android.sdk.activity.PelvoBexNoticeActivity;
import com.pelvobex.android.sdk.activity.PelvoBexShareActivity;
import com.pelvobex.android.sdk.activity.PelvoBexShowWebViewActivity;
import com.pelvobex.android.sdk.data.MenuItem;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexPaymentInJavascriptLocalObj;
import com.pelvobex.android.sdk.service.PelvoBexMenuService;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.CodecUtils;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.stub.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The stub the SDK talks to; tests change its fields, such as shareContent, to steer its
	 * replies.
	 */
	VendorServer server;
	Activity game;
	Application app;
	/**
	 * Non-null only between startService and stopService; stopService relies on null to skip a
	 * second destroy.
	 */
	ServiceController<PelvoBexMenuService> service;
	/**
	 * Both the init callback and the message callback add to this list, so tests check only
	 * whether a code is present, never its order or count.
	 */
	final List<Integer> codes = new ArrayList<>();
	/**
	 * Set only by the payment callback in voucherCenterPageReportsPayment.
	 */
	Bundle lastBundle;

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		app = RuntimeEnvironment.getApplication();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PelvoBexInfo info = new PelvoBexInfo();
		info.setCtx(game);
		info.setAppId(1001);
		info.setAppKey("key");
		// INITCOMPLETE reaches this callback, and initDone waits for it.
		PelvoBex.getInstance().init(info, (code, bundle) -> codes.add(code));
		PelvoBex.getInstance().setMessageCallBack((code, bundle) -> codes.add(code));
	}

	@After
	public void tearDown() {
		// finish comes before stopService, so the SDK's own stop request is made while the
		// controller still exists.
		PelvoBex.getInstance().finish(game);
		stopService();
	}

	/**
	 * Every test here calls this first, so no menu call is made before init has reported
	 * completion.
	 */
	void initDone() throws Exception {
		idleUntil(() -> codes.contains(PelvoBexCode.INITCOMPLETE));
	}

	/** The system's part: runs the service the SDK asked to start. */
	void startService() {
		// Taking the next started service consumes it. The assert fails if the SDK asked for
		// another service, and a missing intent throws on getComponent.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(PelvoBexMenuService.class.getName(), intent.getComponent().getClassName());
		// create and then startCommand follow the system's order; flags are 0 and startId is 1.
		service = Robolectric.buildService(PelvoBexMenuService.class, intent).create().startCommand(0, 1);
		// Cleared so that a later startService sees only services started after this point.
		shadowOf(app).clearStartedServices();
	}

	void stopService() {
		// Lets tearDown run after a test that never started the service or has already stopped it.
		if (service != null) {
			service.destroy();
			service = null;
		}
	}

	/** The floating button in the window manager, or null. */
	TextView logo() {
		// The button is added straight to the window manager, not to an activity, so the shadow's
		// list of added views is searched and the first TextView found is taken.
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof TextView) {
				return (TextView) v;
			}
		}
		return null;
	}

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are the same instant, with metaState 0.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** The next screen the SDK started. */
	Intent started(Class<?> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next screen the SDK started, built and shown. */
	<T extends Activity> T next(Class<T> type) {
		// Building from the started intent keeps the extras the SDK put in, such as APPAAME_flag.
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	static <T extends View> T view(Activity a, String id) {
		// The cast is unchecked: the caller's declared type sets T, and a mismatch throws
		// ClassCastException at the caller.
		return (T) a.findViewById(ActivityHelper.getIdResId(id));
	}

	static List<String> itemCodes(GridView grid) {
		List<String> list = new ArrayList<>();
		// Reads the adapter's items rather than child views, so the grid does not need to be laid
		// out.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			list.add(((MenuItem) grid.getAdapter().getItem(i)).code);
		}
		return list;
	}

	static Bitmap icon(GridView grid) {
		// Position 5 is the sixth cell. In the server menu of
		// gridShowsServerMenuWithIconsOpensScreenAndCloses, that cell holds code "2".
		View cell = grid.getAdapter().getView(5, null, grid);
		ImageView icon = cell.findViewById(ActivityHelper.getIdResId("mIconView_pelvobex_view_menuitem"));
		return ((BitmapDrawable) icon.getDrawable()).getBitmap();
	}

	PelvoBexGridMenuActivity showMenu() {
		// showMenu only records a start request; the grid exists once next builds it.
		PelvoBex.getInstance().showMenu(game);
		return next(PelvoBexGridMenuActivity.class);
	}

	@Test
	public void logoButtonDocksOpensGridAndFinishKeepsItsPosition() throws Exception {
		initDone();
		// The service the SDK asked for is run before the button is requested.
		startService();
		PelvoBex.getInstance().showLogoButton(game);
		// The button appears after background work, so the test polls instead of checking at once.
		idleUntil(() -> logo() != null);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) logo().getLayoutParams();
		// With nothing saved yet, the first show is asserted at the origin (0, 0).
		assertEquals(0, lp.x);
		assertEquals(0, lp.y);
		assertEquals(ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_menu_btn_menu")), logo().getText());

		// Hiding and showing again checks that the button leaves the window manager and comes
		// back.
		PelvoBex.getInstance().hiddenLogoButton(game);
		idleUntil(() -> logo() == null);
		PelvoBex.getInstance().showLogoButton(game);
		idleUntil(() -> logo() != null);

		// dragged to the lower right, it docks in that corner
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// The drag goes down at (10, 10) and moves and lifts 20 px inside the bottom-right corner.
		// The expected x is widthPixels - lp.width, so the button sits flush with the right edge.
		touch(logo(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(logo(), MotionEvent.ACTION_MOVE, dm.widthPixels - 20, dm.heightPixels - 20);
		touch(logo(), MotionEvent.ACTION_UP, dm.widthPixels - 20, dm.heightPixels - 20);
		// These read the lp taken before the hide and show, so they rely on the button keeping
		// that same LayoutParams object.
		assertEquals(dm.widthPixels - lp.width, lp.x);
		assertEquals(dm.heightPixels - lp.height, lp.y);

		// turned to landscape, the game tells the SDK: the button keeps its corner
		RuntimeEnvironment.setQualifiers("+land");
		// Acting as the game, the test reports the change; idling then runs whatever the SDK
		// posted to the main looper.
		PelvoBex.getInstance().notifyMenuScreenOrientationChange(game);
		shadowOf(Looper.getMainLooper()).idle();
		lp = (WindowManager.LayoutParams) logo().getLayoutParams();
		DisplayMetrics land = app.getResources().getDisplayMetrics();
		// Guards that width and height really swapped; otherwise the corner asserts would prove
		// nothing.
		assertTrue(land.widthPixels > land.heightPixels);
		assertEquals(land.widthPixels - lp.width, lp.x);
		assertEquals(land.heightPixels - lp.height, lp.y);

		// hidden, it stays hidden through a notice and comes back in the new orientation's corner
		PelvoBex.getInstance().hiddenLogoButton(game);
		idleUntil(() -> logo() == null);
		RuntimeEnvironment.setQualifiers("+port");
		PelvoBex.getInstance().notifyMenuScreenOrientationChange(game);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, logo());
		PelvoBex.getInstance().showLogoButton(game);
		idleUntil(() -> logo() != null);
		DisplayMetrics port = app.getResources().getDisplayMetrics();
		assertTrue(port.widthPixels < port.heightPixels);
		// lp is still the one read in landscape, so this passes only if the same object was moved
		// to the portrait right edge.
		assertEquals(port.widthPixels - lp.width, lp.x);

		// Down and up at one point with no move count as a tap. The tap opens the grid and takes
		// the button away.
		touch(logo(), MotionEvent.ACTION_DOWN, 5, 5);
		touch(logo(), MotionEvent.ACTION_UP, 5, 5);
		assertEquals(null, logo());
		PelvoBexGridMenuActivity grid = next(PelvoBexGridMenuActivity.class);
		// "flag_menu" marks a grid opened from the button; showMenu's screens carry
		// "flag_manual_menu" instead.
		assertEquals("flag_menu", grid.getIntent().getStringExtra("APPAAME_flag"));

		PelvoBex.getInstance().finish(game);
		// The saved corner is DUCKPOSITION_RIGHTBOTTOM, matching the drag to the lower right.
		assertEquals(PelvoBex.DUCKPOSITION_RIGHTBOTTOM,
				PreferenceStore.getStore("pelvobex_pfrfile_user_config").getInt("PELVOBEX_KEY_LASTDUCHPOSITION"));
		// finish asked for the service to stop; stopService then destroys the controller, as the
		// system would.
		assertNotNull(shadowOf(app).getNextStoppedService());
		stopService();

		// the next start shows it where it was left
		PelvoBexInfo info = new PelvoBexInfo();
		// The second init has no app id or key and a no-op callback; the button must still come
		// back at the right edge, checked against dm read at the start.
		info.setCtx(game);
		PelvoBex.getInstance().init(info, (c, b) -> { });
		startService();
		PelvoBex.getInstance().showLogoButton(game);
		idleUntil(() -> logo() != null);
		lp = (WindowManager.LayoutParams) logo().getLayoutParams();
		assertEquals(dm.widthPixels - lp.width, lp.x);
	}

	@Test
	public void tipDialogShownOnce() throws Exception {
		initDone();
		startService();
		PelvoBex.getInstance().showLogoButton(game);
		idleUntil(() -> logo() != null);
		// The tip dialog is expected to be showing once the button first appears.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		// Pressing OK closes the tip; the button is then hidden and shown again.
		tip.findViewById(ActivityHelper.getIdResId("mOkView_pelvobex_view_tip")).performClick();
		PelvoBex.getInstance().hiddenLogoButton(game);
		PelvoBex.getInstance().showLogoButton(game);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(logo());
		// Across both shows only one dialog was ever shown, so the second show did not repeat the
		// tip.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void gridShowsServerMenuWithIconsOpensScreenAndCloses() throws Exception {
		initDone();
		PelvoBexGridMenuActivity grid = showMenu();
		GridView main = view(grid, "mMenuView_pelvobex_view_menugrid");
		// Child 1 is the main grid page; child 0 is the waiting page and child 2 the more page, as
		// the other tests show.
		assertEquals(1, ((ViewFlipper) view(grid, "mViewflipper_pelvobex_view_menugrid")).getDisplayedChild());
		// Items keep the server's order, and their codes are strings.
		assertEquals(List.of("30", "16", "7", "6", "4", "2"), itemCodes(main));
		View cell = main.getAdapter().getView(5, null, main);
		assertEquals("帐号中心", ((TextView) cell.findViewById(ActivityHelper.getIdResId("mNameView_pelvobex_view_menuitem"))).getText());
		// the downloaded icon takes the placeholder's place
		idleUntil(() -> icon(main).getWidth() == 4);

		// Position 2 holds code "7", which starts the share screen and finishes the grid.
		main.performItemClick(null, 2, 0);
		started(PelvoBexShareActivity.class);
		assertTrue(grid.isFinishing());

		grid = showMenu();
		// Close reports BACKTOGAME through the message callback and finishes the grid.
		view(grid, "mCloseView_pelvobex_view_menugrid").performClick();
		idleUntil(() -> codes.contains(PelvoBexCode.BACKTOGAME));
		assertTrue(grid.isFinishing());
	}

	@Test
	public void gridWaitsForMenuUpdateThenShowsIt() throws Exception {
		initDone();
		// Set before showMenu so the grid opens on the waiting page, child 0.
		AccountManager.getInstance().setMenuUpdating(true);
		PelvoBexGridMenuActivity grid = showMenu();
		ViewFlipper flipper = view(grid, "mViewflipper_pelvobex_view_menugrid");
		assertEquals(0, flipper.getDisplayedChild());
		// The static notice releases the wait; the grid then flips to child 1 with all six items.
		PelvoBex.onMenuUpdateFinished();
		idleUntil(() -> flipper.getDisplayedChild() == 1);
		assertEquals(6, ((GridView) view(grid, "mMenuView_pelvobex_view_menugrid")).getAdapter().getCount());
	}

	@Test
	public void menuCodesOpenTheirScreens() throws Exception {
		initDone();
		// Each pair is a grid position and its expected screen. With the server menu, positions 0,
		// 1, 2, 4 and 5 hold codes "30", "16", "7", "4" and "2".
		Object[][] cases = { { 0, PelvoBexShowWebViewActivity.class }, { 1, PelvoBexNoticeActivity.class },
				{ 2, PelvoBexShareActivity.class }, { 4, PelvoBexShowWebViewActivity.class },
				{ 5, PelvoBexAcountCenterActivity.class } };
		for (Object[] c : cases) {
			PelvoBexGridMenuActivity grid = showMenu();
			((GridView) view(grid, "mMenuView_pelvobex_view_menugrid")).performItemClick(null, (Integer) c[0], 0);
			Intent intent = started((Class<?>) c[1]);
			// Screens opened through showMenu are tagged "flag_manual_menu".
			assertEquals("flag_manual_menu", intent.getStringExtra("APPAAME_flag"));
			// Only position 4, code "4", carries the APPAAME_PAYMENT extra.
			assertEquals((Integer) c[0] == 4, intent.hasExtra("APPAAME_PAYMENT"));
		}
	}

	@Test
	public void bundledMenuSplitsMainAndMorePages() throws Exception {
		initDone();
		// An empty saved menu leads to the bundled list asserted below.
		PreferenceStore.getDefault().putString("PELVOBEX_KEY_MENUINFO", "");
		PelvoBexGridMenuActivity grid = showMenu();
		GridView main = view(grid, "mMenuView_pelvobex_view_menugrid");
		GridView more = view(grid, "mMenuView_more_pelvobex_view_menugrid");
		// Six items go on the main page and the seventh, "10", moves to the more page.
		assertEquals(List.of("2", "4", "7", "16", "9", "6"), itemCodes(main));
		assertEquals(List.of("10"), itemCodes(more));
		// Position 5, code "6", flips to the more page (child 2); Back returns to child 1.
		main.performItemClick(null, 5, 0);
		ViewFlipper flipper = view(grid, "mViewflipper_pelvobex_view_menugrid");
		assertEquals(2, flipper.getDisplayedChild());
		view(grid, "mBackView_pelvobex_view_menugrid").performClick();
		assertEquals(1, flipper.getDisplayedChild());

		// a saved menu of 14 items: six on each page, the rest left out
		StringBuilder json = new StringBuilder("[");
		// Builds items with codes 101 to 114, named n1 to n14, encoded with CodecUtils before
		// saving.
		for (int i = 1; i <= 14; i++) {
			json.append(i > 1 ? "," : "").append("{\"code\":\"").append(100 + i).append("\",\"name\":\"n").append(i).append("\"}");
		}
		PreferenceStore.getDefault().putString("PELVOBEX_KEY_MENUINFO", CodecUtils.encode(json + "]"));
		grid = showMenu();
		// Items 101 to 106 fill the main page and 107 to 112 the more page; 113 and 114 are
		// dropped.
		assertEquals(6, ((GridView) view(grid, "mMenuView_pelvobex_view_menugrid")).getAdapter().getCount());
		more = view(grid, "mMenuView_more_pelvobex_view_menugrid");
		assertEquals(List.of("107", "108", "109", "110", "111", "112"), itemCodes(more));
	}

	@Test
	public void voucherCenterPageReportsPayment() throws Exception {
		initDone();
		// This call has its own callback, which also keeps the bundle so the order code can be
		// checked.
		PelvoBex.getInstance().enterPaymentCenter(game, "order-9", (code, bundle) -> {
			codes.add(code);
			lastBundle = bundle;
		});
		PelvoBexShowWebViewActivity page = next(PelvoBexShowWebViewActivity.class);
		WebView web = view(page, "pelvobex_web_container");
		// The order code is passed in the page's query string.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("order=order-9"));
		((PelvoBexPaymentInJavascriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj"))
				.onpay("{\"goodsid\":\"g1\",\"ordercode\":\"order-9\"}");
		// onpay is called directly, as the page script would call it through the "local_obj"
		// interface; PAYCOMPLETE arrives later.
		idleUntil(() -> codes.contains(PelvoBexCode.PAYCOMPLETE));
		assertEquals("order-9", lastBundle.getString(PelvoBex.KEY_ORDER_CODE));
	}

	@Test
	public void noticeShareAndWebPages() throws Exception {
		initDone();
		PelvoBexGridMenuActivity grid = showMenu();
		((GridView) view(grid, "mMenuView_pelvobex_view_menugrid")).performItemClick(null, 1, 0);
		PelvoBexNoticeActivity notice = next(PelvoBexNoticeActivity.class);
		WebView web = view(notice, "pelvobex_web_container");
		// The notice loads a fixed address and sends the app id, 1001 from setUp, in a header
		// named User-Agent1.
		assertEquals("https://api.notice-service.example/notice.php", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("User-Agent1").contains("appid=1001"));
		// The title reported through the chrome client becomes the screen's title.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "游戏公告");
		assertEquals("游戏公告", ((TextView) view(notice, "mTitleView_pelvobex_view_notice")).getText());
		view(notice, "mCloseView_pelvobex_view_notice").performClick();
		idleUntil(notice::isFinishing);

		grid = showMenu();
		((GridView) view(grid, "mMenuView_pelvobex_view_menugrid")).performItemClick(null, 0, 0);
		PelvoBexShowWebViewActivity page = next(PelvoBexShowWebViewActivity.class);
		web = view(page, "pelvobex_web_container");
		// Position 0, code "30", opens the web screen with its version text hidden.
		assertEquals("http://www.sdkvendor.example/", shadowOf(web).getLastLoadedUrl());
		assertEquals("官网", ((TextView) view(page, "mTextView_pelvobex_view_titlebar")).getText());
		assertEquals(View.GONE, ((View) view(page, "pelvobex_web_text_version")).getVisibility());
		// the page's file input: the chosen image goes back to the page
		List<Object> chosen = new ArrayList<>();
		// chosen::add stands in for the page's callback. The chooser's result is then fed back
		// with receiveResult.
		shadowOf(web).getWebChromeClient().openFileChooser(chosen::add, "image/*", "");
		Intent chooser = shadowOf(page).getNextStartedActivity();
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://img/1")));
		assertEquals(List.of(Uri.parse("content://img/1")), chosen);
		// opened from the menu, the title bar's right button takes the player back to the game
		TextView backToGame = view(page, "mRightView_pelvobex_view_titlebar");
		assertEquals(View.VISIBLE, backToGame.getVisibility());
		assertEquals(ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_menu_btn_backgame")),
				backToGame.getText().toString());
		// Cleared so that only the code from this click counts.
		codes.clear();
		backToGame.performClick();
		idleUntil(() -> codes.contains(PelvoBexCode.BACKTOGAME));
		assertTrue(page.isFinishing());

		// An empty share text makes the screen show its error view; tapping the error view retries
		// after the text is set.
		server.shareContent = "";
		PelvoBexShareActivity share = Robolectric.buildActivity(PelvoBexShareActivity.class).setup().get();
		View error = view(share, "pelvobex_txv_share_error");
		idleUntil(() -> error.getVisibility() == View.VISIBLE);
		server.shareContent = "来玩";
		error.performClick();
		idleUntil(() -> ((View) view(share, "pelvobex_lin_share_content")).getVisibility() == View.VISIBLE);
		assertEquals("来玩", ((TextView) view(share, "pelvobex_txv_share_desc")).getText().toString());
		// a host with no icon of its own gets the platform's adaptive default icon, not a bitmap
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.icon = 0;
		// The next started activity is a chooser that wraps the real intent in EXTRA_INTENT; its
		// text is the share text, a space and the game link.
		view(share, "pelvobex_txv_share_wechat_timeline").performClick();
		Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("来玩 http://www.sdkvendor.example/game", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}
}
