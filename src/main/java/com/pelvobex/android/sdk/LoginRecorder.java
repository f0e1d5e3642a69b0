/*
 * Drives the SDK screens and the floating-menu service through static calls. Screens open through
 * startActivity, which adds the process key and the current screen orientation to any APPAAME_
 * extras. The floating menu is steered by broadcasts whose action is the stored package name plus
 * a fixed suffix. init sets that package name, so it must run before the broadcast helpers,
 * because packageName starts empty. Login state comes from AccountManager, and results reach the
 * game as ActivityHelper broadcasts keyed by the process key.
 */
package com.pelvobex.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.activity.PelvoBexGridMenuActivity;
import com.pelvobex.android.sdk.activity.PelvoBexShowWebViewActivity;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.service.PelvoBexMenuService;
import com.pelvobex.android.sdk.util.ActivityHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SDK界面流程协调：打开界面、结束流程、驱动悬浮菜单服务
 */
public class LoginRecorder {

	static final String PROTOCOL_URL = "https://uc.sdkvendor.example/protocol.html";
	static final String VOUCHER_URL = "https://mpay.service.example/voucher.php";

	/**
	 * Prefix of every broadcast action sent by sendAction; set by init and reused by
	 * showLogoButton.
	 */
	private static String packageName = "";

	public static void init(Context context, String packageName) {
		// Stored first so the service and every later broadcast use the same prefix; calling
		// startService on a running service delivers this intent to it again.
		LoginRecorder.packageName = packageName;
		Intent intent = new Intent(context, PelvoBexMenuService.class);
		intent.putExtra("APPAAME_PACKAGENAME", packageName);
		context.startService(intent);
	}

	/**
	 * 打开SDK界面，流程标识为processKey
	 */
	public static void startActivity(Context context, Class activityClass, String processKey, HashMap args) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra("APPAAME_flag", processKey);
		intent.putExtra("APPAAME_SCREEN_ORIENTATION", PelvoBex.getScreen_orientation());
		// Each entry of args is copied as a String extra, so keys and values must be Strings or
		// the casts throw ClassCastException; an empty map adds nothing.
		Iterator it = args.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			intent.putExtra((String) pair.getKey(), (String) pair.getValue());
		}
		// Starting an activity from a context that is not an Activity, such as a service, requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void sendAction(Context context, String postfix) {
		// The action is the package name joined to the postfix: for example, package "a.b" with
		// "_APPAAME_ACTION_CLOSEACTIVITY_MENU" gives "a.b_APPAAME_ACTION_CLOSEACTIVITY_MENU", and
		// receivers must listen for that same string.
		context.sendBroadcast(new Intent(packageName.concat(postfix)));
	}

	/**
	 * 流程结束：游戏显示了悬浮按钮时重新显示
	 */
	public static void completeProcess(Context context, String processKey) {
		// processKey is not put into the broadcast; only the run action is sent.
		sendAction(context, ".PELVOBEX_ACTION_APPLICATION_RUN_POSTFIX");
	}

	/**
	 * 关闭所有SDK界面并返回游戏
	 */
	public static void returnToGame(Context context, String flag) {
		// The close-screens broadcast is sent before the run broadcast.
		sendAction(context, "_APPAAME_ACTION_CLOSEACTIVITY_MENU");
		completeProcess(context, flag);
	}

	/**
	 * 登录成功后关闭登录界面，结束登录流程
	 */
	public static void record(Context context, String type) {
		// The login type is passed on as the flag to returnToGame.
		returnToGame(context, type);
	}

	/**
	 * 悬浮菜单启动时欢迎已登录的玩家
	 */
	public static void recordLogin(Context context) {
		AccountManager manager = AccountManager.getInstance();
		// Shows no toast when nobody is logged in; it shows the nickname when that is non-empty,
		// otherwise the account name.
		if (manager.isLogined()) {
			ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_welcome"),
					manager.getNickname().length() > 0 ? manager.getNickname() : manager.getAccount());
		}
	}

	/**
	 * 打开九宫格菜单
	 */
	public static void recordEvent(Context context, String flag) {
		// A new empty map, so only the flag and orientation extras are set.
		startActivity(context, PelvoBexGridMenuActivity.class, flag, new HashMap());
	}

	/**
	 * 根界面的菜单按钮：回到九宫格菜单
	 */
	public static void exitMenu(Context context, String flag) {
		recordEvent(context, flag);
	}

	public static void openWebPage(Context context, String title, String url, String flag, String showVersion) {
		HashMap args = new HashMap();
		args.put("APPAAME_title", title);
		args.put("APPAAME_url", url);
		args.put("APPAAME_ISSHOW_SDKVERSION", showVersion);
		startActivity(context, PelvoBexShowWebViewActivity.class, flag, args);
	}

	public static void showProtocol(Activity activity) {
		// The empty flag ties the page to no process, and "1" asks the page to show the SDK
		// version.
		openWebPage(activity, activity.getString(ActivityHelper.getStringResId("pelvobex_text_protocol")),
				PROTOCOL_URL, "", "1");
	}

	public static void showLogoButton(Context context) {
		// init runs again with the stored package name, so the menu service is started before the
		// start-menu broadcast is sent.
		init(context, packageName);
		sendAction(context, ".PELVOBEX_ACTION_START_MENU_POSTFIX");
	}

	public static void hideLogoButton(Context context) {
		sendAction(context, ".PELVOBEX_ACTION_MENU_APPLICATION_PAUSE_POSTFIX");
	}

	public static void showMenu(Context context, String flag) {
		// The floating button is hidden before the grid-menu screen opens.
		hideLogoButton(context);
		recordEvent(context, flag);
	}

	public static void notifyOrientationChange(Context context) {
		sendAction(context, ".PELVOBEX_ACTION_SCREENORIENTATION_CHANGE");
	}

	public static void release(Context context) {
		// Only stops the service; packageName stays set for a later init or showLogoButton.
		context.stopService(new Intent(context, PelvoBexMenuService.class));
	}

	/**
	 * Acts only when an account is current: it clears the account, hides the floating button and
	 * reports LOGOUTSUCCESS. Otherwise it reports LOGOUTFAIL_NOTLOGIN to the same processKey.
	 */
	public static void logout(Context context, String processKey, String packageName) {
		if (AccountManager.getInstance().isLogined()) {
			AccountManager.getInstance().logout();
			hideLogoButton(context);
			ActivityHelper.sendBroadcast(processKey, PelvoBexCode.LOGOUTSUCCESS, context);
		} else {
			ActivityHelper.sendBroadcast(processKey, PelvoBexCode.LOGOUTFAIL_NOTLOGIN, context);
		}
	}

	/**
	 * 打开充值中心页，页面的支付结果(PAYCOMPLETE)发给processKey
	 */
	public static void openVoucherCenter(Context context, String processKey, String orderInfo) {
		HashMap args = new HashMap();
		args.put("APPAAME_title", context.getString(ActivityHelper.getStringResId("pelvobex_text_vouchercenter")));
		try {
			// Both the order and the pay expand data are encoded in UTF-8, giving
			// VOUCHER_URL?order=<order>&expand=<data>.
			args.put("APPAAME_url", VOUCHER_URL + "?order=" + URLEncoder.encode(orderInfo, "UTF-8") + "&expand="
					+ URLEncoder.encode(AccountManager.getInstance().getPayExpandData(), "UTF-8"));
		} catch (Exception e) {
			// If encoding throws, for example on a null orderInfo, the page still opens at
			// VOUCHER_URL with no query.
			args.put("APPAAME_url", VOUCHER_URL);
		}
		// Marks the web screen as the payment page.
		args.put("APPAAME_PAYMENT", "1");
		startActivity(context, PelvoBexShowWebViewActivity.class, processKey, args);
	}
}
