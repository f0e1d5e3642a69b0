/*
 * Serves as the SDK's single entry point. The host app calls init with its context and keys, then
 * uses the login, logout, payment, menu and ad methods, while most state lives in the
 * AccountManager singleton. Results come back asynchronously as broadcasts whose action is the
 * package name plus a fixed suffix. registerReceiver binds each action to the caller's
 * OnProcessListener once, and clearReceivers, run by both init and finish, drops every binding.
 * Package-visible static helpers send those broadcasts, show update dialogs and store menu data,
 * and player and server info reach the server only after both have been set.
 */
package com.pelvobex.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.activity.PelvoBexLoginActivity;
import com.pelvobex.android.sdk.activity.PelvoBexRegisterActivity;
import com.pelvobex.android.sdk.activity.PelvoBexWindowAdsActivity;
import com.pelvobex.android.sdk.config.ApiConfig;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.net.AccountHelper;
import com.pelvobex.android.sdk.receiver.PelvoBexProcessReceiver;
import com.pelvobex.android.sdk.service.PelvoBexMenuService;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.DialogUtil;
import com.pelvobex.android.sdk.util.ValidationUtil;
import com.pelvobex.android.sdk.util.LogUtil;
import com.pelvobex.android.sdk.util.HashUtils;
import com.pelvobex.android.sdk.util.NetworkUtil;
import com.pelvobex.android.sdk.util.RequestParams;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.util.LanguageUtils;
import com.pelvobex.android.sdk.util.CodecUtils;
import com.pelvobex.android.sdk.util.CryptoUtil;
import com.pelvobex.android.sdk.util.StorageUtil;
import com.pelvobex.android.sdk.widget.StartMenuWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class PelvoBex {
	/**
	 * Created lazily on the first getInstance call and returned by every later call.
	 */
	private static PelvoBex instance;
	public static final String TAG = PelvoBex.class.getSimpleName();
	/**
	 * A SimpleDateFormat pattern that yields 17-digit timestamps: 4 digits of year, 2 each for
	 * month, day, hour, minute and second, and 3 for milliseconds.
	 */
	public static final String FORMAT_TIME_STAMP = "yyyyMMddHHmmssSSS";
	public static final String KEY_GOODS_ID = "goodsid";
	public static final String KEY_ORDER_CODE = "ordercode";
	public static final String TPYE = "key_type";
	public static final String ERROR_MESSAGE = "key_error_message";
	public static final String MENUITEM_NAME = "MENUITEM_NAME";
	public static final String KEY_ADSID = "ads_id";
	/**
	 * Keyed by broadcast action. Because registerReceiver returns early on a known key, the first
	 * listener bound to an action keeps receiving it until clearReceivers runs.
	 */
	private static HashMap receivers = new HashMap();//记录注册的所有广播,防止重复注册出现多次回调
	/**
	 * Listeners added through setMessageCallBack. clearReceivers empties this list, so callbacks
	 * added before init are dropped by init.
	 */
	static ArrayList messageCallbacks = new ArrayList();
	private OnProcessListener messageListener;
	/**
	 * Built when the instance is constructed. login hands it to DialogUtil.sendMessage before
	 * starting the auto-login request.
	 */
	AccountHelper requestSender = new AccountHelper(
			ActivityHelper.getGlobalApplicationContext(),
			new RequestHandlerCallback(this));

	/**
	 * These values equal Android's ActivityInfo orientation constants for landscape, portrait,
	 * sensor landscape and sensor portrait.
	 */
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = 7;

	/**
	 * Corner codes accepted by setLogoButtonInitDuckPosition.
	 */
	public static final int DUCKPOSITION_LEFTTOP = 1;
	public static final int DUCKPOSITION_LEFTBOTTOM = 2;
	public static final int DUCKPOSITION_RIGHTTOP = 3;
	public static final int DUCKPOSITION_RIGHTBOTTOM = 4;

	/**
	 * Pairs with init, which sets the menu-updating flag to true before the version request. This
	 * clears the flag and broadcasts the menu-complete action so listeners can react.
	 */
	static void onMenuUpdateFinished() {
		AccountManager.getInstance().setMenuUpdating(false);
		LogUtil.debug(TAG, "正在更新菜单...设置为false");
		Intent intent = new Intent(getPackageName().concat(
				"_APPAAME_ACTION_UPDATEMENUCOMPLETE_MENU"));
		ActivityHelper.getGlobalApplicationContext().sendBroadcast(intent);
	}

	static void showUpdateDialog(PelvoBex pelvoBex, Context context, String type,
			String title, String message, String downloadUrl) {
		// Any type other than "0", "1" or "2", including null, skips the dialog and reports plain
		// init completion. "0" shows only a confirm button, "1" adds a cancel listener, and "2"
		// passes a single listener carrying the download URL.
		if ("0".equals(type)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton(context.getString(ActivityHelper
					.getStringResId("pelvobex_btn_confirm")),
					new NoticeConfirmListener(pelvoBex, context));
			builder.show();
		} else if ("1".equals(type)) {
			ActivityHelper.showAlertDialog(context, 0, title, message, false,
					ActivityHelper.getStringResId("pelvobex_btn_confirm"),
					new UpdateConfirmListener(pelvoBex, downloadUrl, context),
					ActivityHelper.getStringResId("pelvobex_btn_cancel"),
					new UpdateCancelListener(pelvoBex, context));
		} else if ("2".equals(type)) {
			ActivityHelper.showAlertDialog(context, 0, title, message, false,
					new ForceUpdateListener(pelvoBex, downloadUrl, context));
		} else {
			sendInitBroadcast(context);
		}
	}

	static void saveMenuInfo(PelvoBex pelvoBex, ArrayList menuItems,
			String lastUpdate) {
		// Sorts the caller's list in place, so the stored string follows the comparator's order.
		Collections.sort(menuItems, new MenuItemComparator(pelvoBex));
		PreferenceStore.getDefault().putString("PELVOBEX_KEY_MENUINFO",
				CodecUtils.encode(menuItems.toString()));
		// Defaults to 1 when lastUpdate is null, empty or not numeric. For example, "abc" stores 1
		// and "1700" stores 1700.
		long lastUpdateTime = 1L;
		if (ValidationUtil.isNotEmpty(lastUpdate)) {
			try {
				lastUpdateTime = Long.parseLong(lastUpdate);
			} catch (Exception e) {
				// a malformed value keeps the default
			}
		}
		PreferenceStore.getDefault().putLong("PELVOBEX_KEY_LASTUPDATE_MENU",
				lastUpdateTime);
	}

	/**
	 * Both branches broadcast on the init action, so the init callback hears back whether or not
	 * the download starts. Without an SD card the code becomes UPDATEVERSION_UNMOUNTED_SDCARD in
	 * place of the caller's code.
	 */
	static void startApkDownload(String url, Context context, int code) {
		if (StorageUtil.isSdCardAvailable()) {
			LanguageUtils.downloadApk(url, context);
			ActivityHelper.sendBroadcast(
					AccountManager.getInstance().getPackageName()
							.concat("_APPAAME_ACTION_INIT"), code, context);
		} else {
			ActivityHelper.showToast(ActivityHelper
					.getStringResId("pelvobex_downnewapk_down_fail_sdcard"));
			ActivityHelper.sendBroadcast(
					AccountManager.getInstance().getPackageName()
							.concat("_APPAAME_ACTION_INIT"), PelvoBexCode.UPDATEVERSION_UNMOUNTED_SDCARD, context);
		}
	}

	private static void registerReceiver(String key, OnProcessListener callback) {
		// A repeated key is ignored, even if the listener differs. This keeps one receiver per
		// action and so avoids duplicate callbacks.
		if (receivers.containsKey(key))
			return;

		PelvoBexProcessReceiver receiver = new PelvoBexProcessReceiver(key,
				callback);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(key);

		ActivityHelper.getGlobalApplicationContext().registerReceiver(
				receiver, intentFilter);

		// Recording the receiver lets clearReceivers unregister it later.
		receivers.put(key, receiver);
	}

	/**
	 * Clears the flag so sendPendingConfig waits for setPlayerInfo again. The return value is
	 * always false.
	 */
	static boolean resetPlayerInfoReady(PelvoBex pelvoBex) {
		pelvoBex.playerInfoReady = false;
		return false;
	}

	static void sendInitBroadcast(Context context) {
		ActivityHelper.sendBroadcast(
				AccountManager.getInstance().getPackageName()
						.concat("_APPAAME_ACTION_INIT"),
				PelvoBexCode.INITCOMPLETE, context);
	}

	/**
	 * Clears the flag so sendPendingConfig waits for setServerInfo again. The return value is
	 * always false.
	 */
	static boolean resetServerInfoReady(PelvoBex pelvoBex) {
		pelvoBex.serverInfoReady = false;
		return false;
	}

	/**
	 * Unregisters every receiver from the application context and empties both the receiver map
	 * and the message callback list. After this, no result broadcast reaches any listener until
	 * the actions are registered again.
	 */
	private static void clearReceivers() {
		if (ValidationUtil.isNotEmpty(messageCallbacks)) {
			messageCallbacks.clear();
		}

		if (ValidationUtil.isNotEmpty(receivers)) {
			Iterator it = receivers.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				PelvoBexProcessReceiver receiver = (PelvoBexProcessReceiver) pair
						.getValue();
				if (receiver != null) {
					ActivityHelper.getGlobalApplicationContext()
							.unregisterReceiver(receiver);
				}
			}

			receivers.clear();
		}
	}

	private static void updateLaunchRecord() {
		// When online, any offline counts saved earlier are reported and then erased, and one more
		// report with an empty string follows on every online launch.
		if (NetworkUtil.isNetworkAvailable(ActivityHelper.getGlobalApplicationContext())) {
			final String launchInfo = PreferenceStore
					.getStore("pelvobex_pfrfile_project_config").getString(
							"PELVOBEX_KEY_LANUCH_INFO");
			if (ValidationUtil.isNotEmpty(launchInfo)) {
				LanguageUtils.reportLaunch(launchInfo);
				PreferenceStore.getStore("pelvobex_pfrfile_project_config").putString(
						"PELVOBEX_KEY_LANUCH_INFO", "");
			}
			
			LanguageUtils.reportLaunch("");
		} else {
			// offline launches are counted per day as "date,count|date,count"
			String[] times = PreferenceStore
					.getStore("pelvobex_pfrfile_project_config").getString(
							"PELVOBEX_KEY_LANUCH_INFO").split("\\|");
			// For example, a stored "D1,2" with today equal to D1 becomes "D1,3". If today is D2,
			// it becomes "D1,2" and "D2,1" joined by "|", in HashMap order and not in date order.
			HashMap map = new HashMap();

			if (ValidationUtil.isNotNull(times) && times.length > 0) {
				for (int i = 0; i < times.length; i++) {
					String timeSplit[] = times[i].split(",");
					// Pieces without exactly one comma are skipped, which covers the single empty
					// piece produced by an empty stored string. A count that is not an integer
					// makes parseInt throw.
					if (ValidationUtil.isNotNull(timeSplit) && timeSplit.length == 2) {
						map.put(timeSplit[0], Integer.parseInt(timeSplit[1]));
					}
				}
			}

			String curDay = ValidationUtil.formatCurrentDate("yyyy-MM-dd");
			if (map.containsKey(curDay)) {
				int curTimes = (Integer) map.get(curDay);
				map.put(curDay, curTimes + 1);
			} else {
				map.put(curDay, 1);
			}

			StringBuffer sb = new StringBuffer();
			if (ValidationUtil.isNotEmpty(map)) {
				Iterator it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry) it.next();
					sb.append((String) pair.getKey()).append(",")
							.append(pair.getValue());
					sb.append("|");

				}
			}

			String launchInfo = sb.toString();
			// Drops the separator appended after the last entry.
			if (launchInfo.endsWith("|")) {
				launchInfo = launchInfo.substring(0, launchInfo.lastIndexOf("|"));
			}

			PreferenceStore.getStore("pelvobex_pfrfile_project_config").putString(
					"PELVOBEX_KEY_LANUCH_INFO", launchInfo);
		}
	}

	static void openAccountPage(Context context, String processKey) {
		// Both activities get the same back-send flag. Only the target screen depends on whether
		// an account is saved.
		if (AccountManager.getInstance().hasSavedAccount()) {
			HashMap args = new HashMap();
			args.put("APPAAME_BACKSENDMESSAGE", "1");
			LoginRecorder.startActivity(context, PelvoBexLoginActivity.class,
					processKey, args);
		} else {
			HashMap args = new HashMap();
			args.put("APPAAME_BACKSENDMESSAGE", "1");
			LoginRecorder.startActivity(context, PelvoBexRegisterActivity.class,
					processKey, args);
		}
	}

	/**
	 * Reports ERROR on the process key first and then lets LoginRecorder complete that process.
	 */
	static void notifyLoginFailure(Context context, String processKey) {
		ActivityHelper.sendBroadcast(processKey, PelvoBexCode.ERROR, context);
		LoginRecorder.completeProcess(context, processKey);
	}

	/**
	 * The message travels in the bundle under ERROR_MESSAGE, with the ERROR code on the init
	 * action.
	 */
	static void sendInitErrorBroadcast(Context context, String errorMessage) {
		Bundle bundle = new Bundle();
		bundle.putString(ERROR_MESSAGE, errorMessage);
		ActivityHelper.sendBroadcast(
				AccountManager.getInstance().getPackageName()
						.concat("_APPAAME_ACTION_INIT"), PelvoBexCode.ERROR, context, bundle);
	}

	/**
	 * The instance is created on first use.
	 */
	public static PelvoBex getInstance() {
		if (instance == null) {
			instance = new PelvoBex();
		}

		return instance;
	}
	
	public static String getPackageName() {
		return AccountManager.getInstance().getPackageName();
	}

	public void hideSwitchAccount() {
		AccountManager.getInstance().hideSwitchAccount();
	}
	
	public void setShowLog(boolean value) {
		AccountManager.getInstance().setShowLog(value);
	}

	/**
	 * The list is recreated if null. Null and already-present listeners are ignored, so a listener
	 * is held at most once.
	 */
	public void setMessageCallBack(OnProcessListener callback) {
		if (messageCallbacks == null) {
			messageCallbacks = new ArrayList();
		}

		if (ValidationUtil.isNotNull(callback)
				&& !messageCallbacks.contains(callback)) {
			messageCallbacks.add(callback);
		}
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	public void removeMessageCallBack(OnProcessListener callback) {
		if (messageCallbacks == null) {
			messageCallbacks = new ArrayList();
		}

		if (ValidationUtil.isNotNull(callback)
				&& messageCallbacks.contains(callback)) {
			messageCallbacks.remove(callback);
		}
	}
	
	/**
	 * Any stored value outside the four constants falls back to landscape; for example, 5 returns
	 * 0.
	 */
	public static int getScreen_orientation() {
		int orientation = AccountManager.getInstance().getScreenOrientation();
		switch (orientation) {
		case PelvoBex.SCREEN_ORIENTATION_LANDSCAPE:
			return PelvoBex.SCREEN_ORIENTATION_LANDSCAPE;
		case PelvoBex.SCREEN_ORIENTATION_PORTRAIT:
			return PelvoBex.SCREEN_ORIENTATION_PORTRAIT;
		case PelvoBex.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
			return PelvoBex.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		case PelvoBex.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
			return PelvoBex.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		default:
			return PelvoBex.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}
	
	private void sendPendingConfig() {
		// Sends only once both setPlayerInfo and setServerInfo have run. While both flags stay
		// true, every further set call sends again. Null ids and names go out as empty strings.
		if (serverInfoReady && playerInfoReady) {
			new HttpRequest(
					ApiConfig.PLAYER_INFO_URL,
					RequestParams.buildPlayerInfoParams(
							AccountManager.getInstance().getPlayerId() == null ? "" : AccountManager
									.getInstance().getPlayerId(), (AccountManager.getInstance().getPlayerName() == null ? ""
							: AccountManager.getInstance().getPlayerName()), (AccountManager.getInstance().getServerId() == null ? "" : AccountManager
							.getInstance().getServerId()),
							(AccountManager.getInstance().getServerName() == null ? "" : AccountManager
									.getInstance().getServerName())), RequestParams.create(),
					new ReportInfoCallback(this));
		}
	}

	/**
	 * Stores the values before setting the flag, so sendPendingConfig reads the new player data.
	 */
	public void setPlayerInfo(String playerID, String playerName) {
		AccountManager.getInstance().setPlayerId(playerID);
		AccountManager.getInstance().setPlayerName(playerName);
		this.playerInfoReady = true;
		sendPendingConfig();
	}
	
	/**
	 * Set by setPlayerInfo and cleared by resetPlayerInfoReady.
	 */
	boolean playerInfoReady = false;

	public void setServerInfo(String serverID, String serverName) {
		AccountManager.getInstance().setServerId(serverID);
		AccountManager.getInstance().setServerName(serverName);
		this.serverInfoReady = true;
		sendPendingConfig();
	}
	
	/**
	 * Set by setServerInfo and cleared by resetServerInfoReady.
	 */
	boolean serverInfoReady = false;

	public void setPayExpandData(String data) {
		AccountManager.getInstance().setPayExpandData(data);
	}

	/**
	 * Records the flag in AccountManager as well as showing the button.
	 */
	public void showLogoButton(Context context) {
		AccountManager.getInstance().setLogoButtonShown(true);
		LoginRecorder.showLogoButton(context);
	}

	public void hiddenLogoButton(Context context) {
		AccountManager.getInstance().setLogoButtonShown(false);
		LoginRecorder.hideLogoButton(context);
	}

	public void setScreenOrientation(int orientation) {
		AccountManager.getInstance().setScreenOrientation(orientation);
	}

	/**
	 * Opens the menu under the "flag_manual_menu" flag.
	 */
	public void showMenu(Context context) {
		LoginRecorder.showMenu(context, "flag_manual_menu");
	}

	public void notifyMenuScreenOrientationChange(Context context) {
		LoginRecorder.notifyOrientationChange(context);
	}

	public void setDebugMode(boolean debug) {
		AccountManager.getInstance().setDebugMode(debug);
	}

	public void setShowWelcomeToast(boolean showWelcome) {
		AccountManager.getInstance().setShowWelcomeToast(showWelcome);
	}

	public void setLogoButtonInitDuckPosition(int position) {
		AccountManager.getInstance().setLogoButtonInitDuckPosition(position);
	}

	/**
	 * Must run before the other calls. It resets the initialized flag, stores package name, app id
	 * and key, and clears old receivers before registering new ones, so a second init does not
	 * stack listeners.
	 */
	public void init(final PelvoBexInfo appInfo, OnProcessListener callback) {
		ActivityHelper.init(appInfo.getCtx()
				.getApplicationContext());
		AccountManager.getInstance().setInitialized(false);
		final String packageName = appInfo.getCtx()
				.getApplicationContext().getPackageName();
		Log.i(TAG, "当前包名: " + packageName);
		AccountManager.getInstance().setPackageName(packageName);
		AccountManager.getInstance().setAppId(appInfo.getAppId());
		AccountManager.getInstance().setAppKey(appInfo.getAppKey());
		// Any callbacks added through setMessageCallBack before this point are lost here.
		clearReceivers();
		messageListener = new MessageDispatchListener(this);
		registerReceiver(
				PelvoBex.getPackageName().concat(
						"_APPAAME_ACTION_MESSAGE_POSTFIX"), messageListener);
		LoginRecorder.init(appInfo.getCtx(),
				packageName);
		updateLaunchRecord();
		final Context ctx = appInfo.getCtx();
		// Registered before the network check, so the offline error broadcast below still reaches
		// this callback.
		registerReceiver(
				PelvoBex.getPackageName().concat(
						"_APPAAME_ACTION_INIT"),
				callback);
		if (NetworkUtil.isNetworkAvailable(ActivityHelper
				.getGlobalApplicationContext())) {
			// Cleared later by onMenuUpdateFinished.
			AccountManager.getInstance().setMenuUpdating(true);
			LogUtil.debug(TAG, "正在更新菜单...设置为true");

			new HttpRequest("https://api-sdk.sdkvendor.example/version.php",
					RequestParams.buildVersionParams(), RequestParams.create(),
					new InitRequestCallback(this, ctx));
		} else {
			PelvoBex.sendInitErrorBroadcast(
					ctx,
					ActivityHelper.getString(ActivityHelper
							.getStringResId("pelvobex_hint_has_not_network")));
		}
	}

	public boolean isLogined() {
		return AccountManager.getInstance().isLogined();
	}

	public void setWechatAppId(String appId) {
		AccountManager.getInstance().setWechatAppId(appId);
	}

	public PelvoBexUserInfo getUserInfo() {
		// Returns null while no one is logged in.
		return isLogined() ? AccountManager.getInstance().getUserInfo() : null;
	}

	public String getVersion() {
		return "1.7.3.2";
	}

	/**
	 * The callback is bound to the login action before any branch runs, so even the immediate
	 * success broadcast reaches it. A later login call with a different callback is ignored while
	 * this binding lasts.
	 */
	public void login(final Context context,
			OnProcessListener callback) {
		final String processKey = PelvoBex.getPackageName().concat(
				"_APPAAME_ACTION_LOGIN");
		PelvoBex.registerReceiver(processKey, callback);
		LoginRecorder.hideLogoButton(context);
		// An existing session reports LOGINSUCCESS at once, with LOGINTYPE_EMAIL as the type.
		if (PelvoBex.getInstance().isLogined()) {
			ActivityHelper
					.sendBroadcast(
							processKey,
							PelvoBexCode.LOGINSUCCESS,
							PelvoBexCode.LOGINTYPE_EMAIL,
							context);
			LoginRecorder.completeProcess(context, processKey);

		} else {
			AccountInfo userInfo = AccountManager.getInstance()
					.getSavedAccount();

			if (ValidationUtil.isNotNull(userInfo)) {

				// Accounts of type "1" go to the login screen prefilled with the saved account and
				// password. Other saved accounts try a direct auto-login request.
				if ("1".equals(userInfo.accountType)) {
					HashMap args = new HashMap();
					args.put("APPAAME_BACKSENDMESSAGE", "1");
					args.put("APPAAME_INIT_ACCOUNT",
							userInfo.account);
					args.put("APPAAME_INIT_PASSWORD",
							userInfo.password);
					LoginRecorder.startActivity(context,
							PelvoBexLoginActivity.class, processKey, args);
				} else {
					// Without a network, the user sees a toast and the callback receives ERROR.
					if (NetworkUtil.isNetworkAvailable(ActivityHelper
							.getGlobalApplicationContext())) {
						DialogUtil.sendMessage(requestSender,
								114,
								context);

						// the password of this account is derived from its uid
						ArrayList bodyArgs = new ArrayList();
						bodyArgs.add(new BasicNameValuePair(
								"v",
								"4"));
						bodyArgs.add(new BasicNameValuePair(
								"account", CryptoUtil
										.encrypt(userInfo.uid)));
						bodyArgs.add(new BasicNameValuePair(
								"password",
								CryptoUtil.encrypt(HashUtils
										.md5(userInfo.uid).toLowerCase())));

						new HttpRequest(
								"https://uc.sdkvendor.example/gact.aspx?gact=113", bodyArgs,
								RequestParams.create(),
								new AutoLoginCallback(this, context, processKey));
					} else {
						ActivityHelper
								.showToast(
										ActivityHelper
												.getStringResId("pelvobex_hint_has_not_network"));
						PelvoBex.notifyLoginFailure(context,
								processKey);
					}
				}
			} else {
				// With no saved account, openAccountPage decides which screen to open.
				PelvoBex.openAccountPage(context, processKey);
			}
		}

	}

	public void logout(Context context,
			OnProcessListener callback) {
		String processKey = PelvoBex.getPackageName().concat(
				"_APPAAME_ACTION_LOGOUT");
		// The result comes back on the logout action to the first listener bound to it.
		PelvoBex.registerReceiver(processKey, callback);
		LoginRecorder.logout(context, processKey,
				PelvoBex.getPackageName());
	}

	public void enterPaymentCenter(Context context, String orderInfo,
			OnProcessListener callback) {
		 // Shares its action with enterVoucherCenter, so whichever registers first receives
		 // results from both until clearReceivers runs.
		 String processKey = PelvoBex.getPackageName().concat("_APPAAME_ACTION_VOUCHERCENTER");
		 PelvoBex.registerReceiver(processKey, callback);
		 LoginRecorder.openVoucherCenter(context, processKey, orderInfo);
	}
	
	public void enterVoucherCenter(Context context,
			OnProcessListener callback) {
		 String processKey = PelvoBex.getPackageName().concat("_APPAAME_ACTION_VOUCHERCENTER");
		 PelvoBex.registerReceiver(processKey, callback);
		 // An empty order string opens the voucher center without an order.
		 LoginRecorder.openVoucherCenter(context, processKey, "");
	}
	
	public void finish(Context context) {
		// The duck position is saved only while the menu is enabled, so it can be restored on a
		// later start.
		if (PelvoBexMenuService.isMenuEnabled()) {
			PreferenceStore.getStore("pelvobex_pfrfile_user_config").putInt("PELVOBEX_KEY_LASTDUCHPOSITION",
					StartMenuWindow.getDuckPosition());
		}
		LoginRecorder.release(context);
		AccountManager.getInstance().setLogoButtonShown(false);
		AccountManager.getInstance().release();
		// All receivers are dropped, so init must run again before further results can be
		// delivered.
		PelvoBex.clearReceivers();
	}

	public void showWindowAds(String adsId, Context context) {
		// Without a network, only a toast appears and no activity starts.
		if (NetworkUtil.isNetworkAvailable(context)) {
			int screenOrientation = PelvoBex.getScreen_orientation();
			// The current orientation and the ad id travel as extras for the ad activity.
			Intent intent = new Intent(context,
					PelvoBexWindowAdsActivity.class);
			intent.putExtra("APPAAME_SCREEN_ORIENTATION",
					screenOrientation);
			intent.putExtra(KEY_ADSID, adsId);
			context.startActivity(intent);
		} else {
			ActivityHelper.showToast(ActivityHelper
					.getStringResId("pelvobex_hint_has_not_network"));
		}
	}

}
