/*
 * Broadcast receiver that drives the floating menu. Start actions show the menu and tip dialog if
 * the menu is enabled, or leave a pending flag for later. Pause actions clear that flag and remove
 * the view, and orientation changes re-lay out the menu. A launch, successful-login or
 * back-to-game broadcast re-shows the menu when the logo button should be visible.
 */
package com.pelvobex.android.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.extra.PelvoBexCode;

/**
 * 悬浮菜单广播：显示、暂停（移除）、屏幕方向变化，流程结束后重新显示
 */
class MenuActionReceiver extends BroadcastReceiver {

    PelvoBexMenuService service;

    MenuActionReceiver(PelvoBexMenuService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int code = intent.getIntExtra("APPAAME_CODE", -1);
        if (service.startMenuAction.equals(action) || service.menuShowStartAction.equals(action)) {
            if (PelvoBexMenuService.isMenuEnabled()) {
                PelvoBexMenuService.showMenu(service);
                PelvoBexMenuService.showTipDialog(service);
            } else {
                // MenuInitTask checks this flag once the menu is enabled and shows the menu then.
                PelvoBexMenuService.setMenuPending(true);
            }
        } else if (service.menuPauseAction.equals(action) || service.menuPauseStartAction.equals(action)) {
            // Clearing the flag means a pause arriving before the menu is enabled cancels an
            // earlier start.
            PelvoBexMenuService.setMenuPending(false);
            service.removeMenuView();
        } else if (service.screenOrientationAction.equals(action)) {
            // 隐藏时只重新摆放，下次显示时在新方向的位置
            if (PelvoBexMenuService.menuAdded) {
                PelvoBexMenuService.refreshMenu(service);
            } else if (service.menuView != null) {
                service.menuView.resetMenu();
            }
        } else if (AccountManager.getInstance().isLogoButtonShown() && PelvoBexMenuService.isMenuEnabled()
                && (service.applicationRunAction.equals(action)
                        || (service.loginAction.equals(action) && code == PelvoBexCode.LOGINSUCCESS)
                        || (service.messageAction.equals(action) && code == PelvoBexCode.BACKTOGAME))) {
            PelvoBexMenuService.showMenu(service);
        }
    }
}
