/*
 * One-shot task posted to the main looper. It enables the menu, then shows it and the tip dialog
 * if a start broadcast arrived earlier or the logo button should be shown. stop removes the task
 * if it has not run yet.
 */
package com.pelvobex.android.sdk.service;

import android.os.Handler;
import android.os.Looper;

import com.pelvobex.android.sdk.account.AccountManager;

/**
 * 服务启动后（WindowManager就绪时）启用悬浮菜单，游戏已要求显示悬浮按钮时显示
 */
class MenuInitTask implements Runnable {

    PelvoBexMenuService service;

    Handler handler = new Handler(Looper.getMainLooper());

    MenuInitTask(PelvoBexMenuService service) {
        this.service = service;
    }

    void execute() {
        handler.post(this);
    }

    void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        PelvoBexMenuService.enableMenu();
        if (PelvoBexMenuService.menuPending || AccountManager.getInstance().isLogoButtonShown()) {
            PelvoBexMenuService.setMenuPending(false);
            PelvoBexMenuService.showMenu(service);
            PelvoBexMenuService.showTipDialog(service);
        }
    }
}
