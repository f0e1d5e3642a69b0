/*
 * Opens the screen for a tapped grid-menu item; the number in each member comment is that item's
 * menu code. Every opener goes through LoginRecorder, so each screen gets the flag and the screen
 * orientation as extras.
 */
package com.pelvobex.android.sdk;

import android.app.Activity;

import com.pelvobex.android.sdk.activity.PelvoBexAcountCenterActivity;
import com.pelvobex.android.sdk.activity.PelvoBexNoticeActivity;
import com.pelvobex.android.sdk.activity.PelvoBexShareActivity;

import java.util.HashMap;

/**
 * 九宫格菜单项打开的界面(菜单编码见PelvoBexGridMenuActivity.handleMenuItemClick)
 */
public class MenuNavigator {

	/** 2：帐号中心 */
	public static void openAccountCenter(Activity activity, String flag, String backSendMessage) {
		HashMap args = new HashMap();
		// The account center reads this as APPAAME_BACKSENDMESSAGE.
		args.put("APPAAME_BACKSENDMESSAGE", backSendMessage);
		LoginRecorder.startActivity(activity, PelvoBexAcountCenterActivity.class, flag, args);
	}

	/** 4：充值中心 */
	public static void openVoucherCenter(Activity activity, String flag) {
		// Passes empty order info, so the voucher URL carries an empty order plus the current pay
		// expand data.
		LoginRecorder.openVoucherCenter(activity, flag, "");
	}

	/** 7：分享 */
	public static void openShare(Activity activity, String flag, String packageName) {
		// Only the flag reaches the share screen; packageName is not put into the intent.
		LoginRecorder.startActivity(activity, PelvoBexShareActivity.class, flag, new HashMap());
	}

	/** 16：公告 */
	public static void openNotice(Activity activity, String flag) {
		LoginRecorder.startActivity(activity, PelvoBexNoticeActivity.class, flag, new HashMap());
	}

	/** 其他编码：网页 */
	public static void openMenuItem(Activity activity, String name, String url, String flag, String code) {
		// "0" tells the page not to show the SDK version; code is not passed on.
		LoginRecorder.openWebPage(activity, name, url, flag, "0");
	}
}
