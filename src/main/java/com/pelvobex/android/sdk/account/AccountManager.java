/*
 * Process-wide singleton that holds SDK settings, per-session state (player, server, menu, init
 * and tip flags) and the logged-in account, all in memory. It also manages the saved account list,
 * kept in PreferenceStore under one key as a JSON array of AccountInfo.toJson objects, newest
 * first. Every list operation reads the whole array, changes it and writes it all back.
 */
package com.pelvobex.android.sdk.account;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.config.AccountJson;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.util.PreferenceStore;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * SDK设置、当前登录帐号(内存)及本地保存的帐号(PreferenceStore, JSON数组)
 */
public class AccountManager {

	/**
	 * The preference file and key that hold the saved-account JSON array.
	 */
	private static final String STORE_NAME = "pelvobex_pfrfile_user_config";
	private static final String KEY_ACCOUNTS = "PELVOBEX_KEY_ACCOUNTS";

	private static AccountManager instance;

	private String packageName = "";
	private int appId;
	private String appKey = "";
	private String wechatAppId = "";
	/**
	 * Landscape until setScreenOrientation is called.
	 */
	private int screenOrientation = PelvoBex.SCREEN_ORIENTATION_LANDSCAPE;
	private boolean showLog;
	private boolean debugMode;
	/**
	 * The welcome toast is on by default and is read through isLoginRecordEnabled.
	 */
	private boolean showWelcomeToast = true;
	private boolean logoButtonShown;
	private int logoButtonInitDuckPosition = PelvoBex.DUCKPOSITION_LEFTTOP;
	private String payExpandData = "";
	private String playerId;
	private String playerName;
	private String serverId;
	private String serverName;
	private boolean menuUpdating;
	private boolean initialized;
	private boolean switchAccountHidden;
	private boolean tipEnabled;
	/**
	 * Starts true and is set back to true by release.
	 */
	private boolean tipPending = true;
	private int launchVersion;

	/** 当前登录的帐号 */
	private AccountInfo currentAccount;

	public static AccountManager getInstance() {
		// Creates the instance on first use; later calls return the same object.
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public static String getAppPackageName() {
		return getInstance().packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getAppId() {
		return appId;
	}

	/** 绑定微博等页面的pid即应用id */
	public int getPid() {
		// Returns the same value as getAppId.
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setWechatAppId(String wechatAppId) {
		this.wechatAppId = wechatAppId;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public boolean isLogEnabled() {
		return showLog;
	}

	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setShowWelcomeToast(boolean showWelcomeToast) {
		this.showWelcomeToast = showWelcomeToast;
	}

	/** 悬浮菜单启动时记录登录(欢迎提示) */
	public boolean isLoginRecordEnabled() {
		return showWelcomeToast;
	}

	public boolean isLogoButtonShown() {
		return logoButtonShown;
	}

	public void setLogoButtonShown(boolean logoButtonShown) {
		this.logoButtonShown = logoButtonShown;
	}

	public void setLogoButtonInitDuckPosition(int position) {
		this.logoButtonInitDuckPosition = position;
	}

	public int getDefaultDockPosition() {
		// Returns the value set by setLogoButtonInitDuckPosition; the default is
		// DUCKPOSITION_LEFTTOP.
		return logoButtonInitDuckPosition;
	}

	public String getPayExpandData() {
		return payExpandData;
	}

	public void setPayExpandData(String payExpandData) {
		this.payExpandData = payExpandData;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public boolean isMenuUpdating() {
		return menuUpdating;
	}

	public void setMenuUpdating(boolean menuUpdating) {
		this.menuUpdating = menuUpdating;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/** 菜单中不显示切换帐号 */
	public void hideSwitchAccount() {
		this.switchAccountHidden = true;
	}

	public boolean isTipEnabled() {
		return tipEnabled;
	}

	public void setTipEnabled(boolean tipEnabled) {
		this.tipEnabled = tipEnabled;
	}

	public boolean isTipPending() {
		return tipPending;
	}

	public void setTipPending(boolean tipPending) {
		this.tipPending = tipPending;
	}

	public int getLaunchVersion() {
		return launchVersion;
	}

	// ---- 当前登录帐号 ----

	public boolean isLogined() {
		// Logged in means an account is held in memory; saved accounts do not count.
		return currentAccount != null;
	}

	public PelvoBexUserInfo getUserInfo() {
		// Builds a new PelvoBexUserInfo on each call, or returns null when nobody is logged in.
		return currentAccount == null ? null : new PelvoBexUserInfo(currentAccount.userId,
				currentAccount.token, currentAccount.nickname, currentAccount.avatar);
	}

	public String getCurrentAccount() {
		// These getters return "" instead of null when no account is current.
		return currentAccount == null ? "" : currentAccount.account;
	}

	public String getCurrentUserId() {
		return currentAccount == null ? "" : currentAccount.userId;
	}

	public String getCurrentKey() {
		return currentAccount == null ? "" : currentAccount.key;
	}

	public String getCurrentToken() {
		return currentAccount == null ? "" : currentAccount.token;
	}

	public String getAccount() {
		return getCurrentAccount();
	}

	public String getNickname() {
		return currentAccount == null ? "" : currentAccount.nickname;
	}

	public String getEmail() {
		return currentAccount == null ? "" : currentAccount.email;
	}

	public String getAccountType() {
		return currentAccount == null ? "" : currentAccount.accountType;
	}

	public void logout() {
		// Clears only the in-memory account; the saved list still holds it.
		currentAccount = null;
	}

	/** 退出SDK：清除登录帐号及本次的玩家、区服信息 */
	public void release() {
		// Unlike logout, this also sets the player and server info to null and returns the init,
		// menu-updating and tip flags to their start values; settings such as appId and
		// orientation stay.
		currentAccount = null;
		playerId = playerName = serverId = serverName = null;
		initialized = false;
		menuUpdating = false;
		tipPending = true;
	}

	// ---- 本地保存的帐号 ----

	/** 保存的帐号，最近登录的在前 */
	public ArrayList getAccountList() {
		ArrayList list = new ArrayList();
		String json = PreferenceStore.getStore(STORE_NAME).getString(KEY_ACCOUNTS);
		try {
			// A missing or empty stored string is read as an empty array.
			JSONArray array = new JSONArray(json == null || json.length() == 0 ? "[]" : json);
			for (int i = 0; i < array.length(); i++) {
				list.add(new AccountInfo(new AccountJson(array.getJSONObject(i))));
			}
		} catch (Exception e) {
			// A parse error is only logged; entries read before it are still returned, and a bad
			// stored string gives an empty list.
			e.printStackTrace();
		}
		return list;
	}

	private void saveAccountList(ArrayList list) {
		// Builds a new array from the list and overwrites the stored one completely.
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			array.put(((AccountInfo) list.get(i)).toJson());
		}
		PreferenceStore.getStore(STORE_NAME).putString(KEY_ACCOUNTS, array.toString());
	}

	/** 最近登录的帐号，没有则为null */
	public AccountInfo getSavedAccount() {
		ArrayList list = getAccountList();
		// The first entry is the most recent login.
		return list.isEmpty() ? null : (AccountInfo) list.get(0);
	}

	public boolean hasSavedAccount() {
		// Reads and parses the whole stored list on each call.
		return !getAccountList().isEmpty();
	}

	/**
	 * 登录成功：设为当前帐号并保存到列表最前.
	 * 
	 * @return 是否由另一个已登录的帐号切换而来
	 */
	public boolean addAccount(AccountInfo accountInfo) {
		// true only when another user was logged in: current "u1" and new "u2" gives true, while
		// the same userId or no previous account gives false.
		boolean switched = currentAccount != null && !currentAccount.userId.equals(accountInfo.userId);
		currentAccount = accountInfo;
		ArrayList list = getAccountList();
		// Removing any entry with the same key before inserting at the front moves a re-login to
		// the top without a duplicate: [b, a, c] plus a login of a gives [a, b, c].
		removeByKey(list, accountInfo.key);
		list.add(0, accountInfo);
		saveAccountList(list);
		return switched;
	}

	public void deleteAccount(AccountInfo accountInfo) {
		ArrayList list = getAccountList();
		// Matches by key only; the in-memory current account is not touched, even if it is the one
		// deleted.
		removeByKey(list, accountInfo.key);
		saveAccountList(list);
	}

	private static void removeByKey(ArrayList list, String key) {
		// Walks backwards so that removing an item does not skip the one after it.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (((AccountInfo) list.get(i)).key.equals(key)) {
				list.remove(i);
			}
		}
	}

	/** 帐号中心修改昵称后更新当前帐号 */
	public void setNickname(String nickname) {
		if (currentAccount != null) {
			// Changes only the in-memory copy; the saved entry keeps the old nickname until
			// addAccount saves this account again.
			currentAccount.nickname = nickname;
		}
	}

	/** 修改邮箱后更新当前帐号 */
	public void setEmail(String email) {
		if (currentAccount != null) {
			// As with the nickname, only the in-memory copy changes.
			currentAccount.email = email;
		}
	}

	public void setLaunchVersion(int launchVersion) {
		this.launchVersion = launchVersion;
	}
}
