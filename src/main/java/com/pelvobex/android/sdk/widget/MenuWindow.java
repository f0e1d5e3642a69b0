/*
 * Base for the floating SDK windows. It holds the context, the WindowManager, the view to add and
 * that view's layout params; a subclass fills in the view and params in its constructor and
 * repositions them in resetMenu.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗口：添加到WindowManager的视图及其布局参数
 */
public abstract class MenuWindow {

    /** 悬浮窗口的窗口类型 */
    static final int WINDOW_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

    /**
     * These fields are package-private so that subclasses set menuView and layoutParams directly;
     * both stay null until a subclass assigns them.
     */
    Context context;
    WindowManager windowManager;
    View menuView;
    WindowManager.LayoutParams layoutParams;

    MenuWindow(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
    }

    public View getMenuView() {
        return menuView;
    }

    public WindowManager.LayoutParams getMenuLayoutParams() {
        return layoutParams;
    }

    /**
     * 按当前屏幕重新摆放窗口
     */
    public abstract void resetMenu();
}
