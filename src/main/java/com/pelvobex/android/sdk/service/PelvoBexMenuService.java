/*
 * Background service that puts a floating menu view straight onto the WindowManager. The first
 * start intent with a non-empty package name builds package-scoped broadcast actions, restores the
 * saved dock position, registers a MenuActionReceiver for those actions, starts a MenuInitTask and
 * may record a login. Later starts skip this setup until onDestroy clears the static flags. Static
 * helpers show, restart, refresh or remove the menu view, and the static menuAdded flag tracks
 * whether a view is attached. onDestroy stops the task, unregisters the receiver and removes the
 * view.
 */
package com.pelvobex.android.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.pelvobex.android.sdk.LoginRecorder;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.LogUtil;
import com.pelvobex.android.sdk.util.PreferenceStore;
import com.pelvobex.android.sdk.util.ValidationUtil;
import com.pelvobex.android.sdk.widget.MenuWindow;
import com.pelvobex.android.sdk.widget.StartMenuWindow;
import com.pelvobex.android.sdk.widget.TipDialog;

public class PelvoBexMenuService extends Service {
	static final String TAG = PelvoBexMenuService.class.getSimpleName();
	
	/**
	 * Static flags outlive the service instance, which is why onDestroy resets them; menuEnabled
	 * is set only by enableMenu.
	 */
	static boolean menuEnabled = false;

	static boolean menuPending = false;
	
	/**
	 * Guards the one-time setup in onStartCommand, so repeated start intents while running do not
	 * register the receiver twice.
	 */
	private static boolean initialized = false;
	
	/**
	 * Every addView in this class sets it to true, and removeMenuView clears it only after a view
	 * is actually removed.
	 */
	static boolean menuAdded = false;

    /**
     * Each action string stays empty until the first valid start and is then built by prefixing
     * packageName, which scopes the broadcasts to the host package.
     */
    String packageName = "";

    String startMenuAction = "";

    String applicationRunAction = "";

    String menuPauseAction = "";
    
    String screenOrientationAction = "";

    String menuShowStartAction = "";

    String menuPauseStartAction = "";

    String messageAction = "";

    String loginAction = "";

    MenuWindow menuView;

    WindowManager windowManager;

    MenuActionReceiver actionReceiver;

    MenuInitTask taskRunner;

    /**
     * 满足条件时显示提示对话框，并只显示一次
     */
    static void showTipDialog(Context context) {
        // Shows nothing unless both flags hold; clearing the pending flag right after showing
        // makes later calls no-ops until something sets it again.
        if (AccountManager.getInstance().isTipEnabled() && AccountManager.getInstance().isTipPending()) {
            new TipDialog(context).showTip();
            AccountManager.getInstance().setTipPending(false);
        }
    }

    static void showGridMenu(PelvoBexMenuService service) {
        LogUtil.debug(TAG, "showGridMenu..........");
        // Removes the floating view and logs a "flag_menu" event; no view is added here.
        service.removeMenuView();
        LoginRecorder.recordEvent(service.getApplicationContext(), "flag_menu");
    }
	
	public static void setMenuPending(boolean menuPending) {
		PelvoBexMenuService.menuPending = menuPending;
	}
	
	public static boolean isMenuEnabled() {
		return menuEnabled;
	}

    static boolean enableMenu() {
        menuEnabled = true;
        // Always reports success.
        return true;
    }

    final void removeMenuView() {
        if (menuAdded && menuView != null) {
            View view = menuView.getMenuView();
            // Removal needs a view that still has a parent; a detached view is left alone and
            // menuAdded keeps its value.
            if (view != null && view.getParent() != null) {
                windowManager.removeView(view);
                menuAdded = false;
            }
        }
    }

    final void showStartMenu() {
    	LogUtil.debug(TAG, "showStartMenu..........");
        // Any attached view is removed first, and a new StartMenuWindow replaces menuView only
        // when nothing remains attached.
        removeMenuView();
        
        if(!menuAdded) {
        	menuView = new StartMenuWindow(getApplicationContext(), packageName, windowManager, new MenuCallback(PelvoBexMenuService.this));
            windowManager.addView(menuView.getMenuView(), menuView.getMenuLayoutParams());
            menuAdded = true;
        }
    }

    /**
     * 显示悬浮菜单，尚未创建时先创建
     */
    static void showMenu(PelvoBexMenuService service) {
        // An existing menuView is re-added as is; a StartMenuWindow is created only when none
        // exists, and an already attached menu is left unchanged.
        if (!menuAdded) {
            if (service.menuView == null) {
                service.showStartMenu();
            } else {
                service.windowManager.addView(service.menuView.getMenuView(), service.menuView.getMenuLayoutParams());
                menuAdded = true;
            }
        }
    }

    /**
     * 重置悬浮菜单并重新添加到窗口
     */
    static void refreshMenu(PelvoBexMenuService service) {
        // No-op while menuView is null; the view is removed before resetMenu and re-added after
        // it, because WindowManager refuses to add a view that is already attached.
        if (ValidationUtil.isNotNull(service.menuView)) {
            service.removeMenuView();
            service.menuView.resetMenu();
            service.windowManager.addView(service.menuView.getMenuView(), service.menuView.getMenuLayoutParams());
            menuAdded = true;
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only by start intents and broadcasts.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.debug(TAG, "onCreate..");
	}

	@Override
	public void onDestroy() {
		// Teardown stops the task, unregisters the receiver and detaches the view, then resets the
		// static flags so the next instance runs full setup.
		if (taskRunner != null) {
			taskRunner.stop();
			taskRunner = null;
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        removeMenuView();
        
        menuPending = false;
        menuEnabled = false;
        initialized = false;
        super.onDestroy();
		LogUtil.debug(TAG, "service onDestroy..");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.debug(TAG, "onStartCommand..........");

        // A null intent, as on a system restart, or one without the package extra skips setup but
        // still returns super's start mode.
        if (intent != null && intent.hasExtra("APPAAME_PACKAGENAME")) {
            packageName = intent.getStringExtra("APPAAME_PACKAGENAME");

            if (ValidationUtil.isEmpty(packageName)) {
                Log.e(TAG, (new IllegalStateException("PelvoBex SDK Error: please init packageName!")).getMessage());
                // An empty package name cannot scope the actions, so the service logs an error and
                // stops itself.
                stopSelf();
            } else if (!initialized) {
            	startMenuAction = packageName + ".PELVOBEX_ACTION_START_MENU_POSTFIX";
    			applicationRunAction = packageName + ".PELVOBEX_ACTION_APPLICATION_RUN_POSTFIX";
    			menuPauseAction = packageName + ".PELVOBEX_ACTION_MENU_APPLICATION_PAUSE_POSTFIX";
    			screenOrientationAction = packageName + ".PELVOBEX_ACTION_SCREENORIENTATION_CHANGE";
    			
    			menuShowStartAction = packageName + ".PELVOBEX_ACTION_MENU_SHOW_START_POSTFIX";
    			menuPauseStartAction = packageName + ".PELVOBEX_ACTION_MENU_PAUSE_START_POSTFIX";
    			
    			messageAction = packageName + "_APPAAME_ACTION_MESSAGE_POSTFIX";
    			loginAction = packageName + "_APPAAME_ACTION_LOGIN";
    			
    			/** 初始化上次保存的悬浮条位置 */
    			int dockPosition = PreferenceStore.getStore("pelvobex_pfrfile_user_config").getInt("PELVOBEX_KEY_LASTDUCHPOSITION");
    			// A stored value of zero or less counts as unset and falls back to the account
    			// manager's default, e.g. 0 gives the default and 3 gives 3.
    			StartMenuWindow.setDockPosition(dockPosition <= 0 ? AccountManager.getInstance().getDefaultDockPosition() : dockPosition);
    			/** 初始化悬浮条广播监听器 */
    			actionReceiver = new MenuActionReceiver(this);
    	        IntentFilter intentFilter = new IntentFilter();
    	        intentFilter.addAction(startMenuAction);
    	        intentFilter.addAction(applicationRunAction);
    	        intentFilter.addAction(menuPauseAction);
    	        intentFilter.addAction(screenOrientationAction);
    	        intentFilter.addAction(menuShowStartAction);
    	        intentFilter.addAction(menuPauseStartAction);
    	        intentFilter.addAction(messageAction);
    	        intentFilter.addAction(loginAction);
    	        
    	        // From API 33 the receiver is registered as not exported, so only broadcasts from
    	        // this app reach it.
    	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    	            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    	        } else {
    	            registerReceiver(actionReceiver, intentFilter);
    	        }
    	        
    	        taskRunner = new MenuInitTask(PelvoBexMenuService.this);
				taskRunner.execute();

                // The show and remove helpers all call through windowManager, so they depend on
                // this first setup having run.
                windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                // Set only after every step above, so a start that ends early leaves setup to be
                // retried.
                initialized = true;
                
                // A login is recorded only when the account manager enables it, and only once per
                // initialization.
                if(AccountManager.getInstance().isLoginRecordEnabled()){
                	LoginRecorder.recordLogin(ActivityHelper.getGlobalApplicationContext());
                }
            }
        }
		return super.onStartCommand(intent, flags, startId);
	}
}
