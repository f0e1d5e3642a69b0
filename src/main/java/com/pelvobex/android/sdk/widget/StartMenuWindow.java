/*
 * Shows a small, square floating button that rests in one of four screen corners. A press records
 * where it started. A move of more than a quarter of the button's width becomes a drag that
 * follows the finger, and a release after a drag snaps the button to the corner of the quadrant
 * where it was lifted. A release without a drag is passed on as a click to the callback. The
 * chosen corner is static, so every instance shares it.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 悬浮按钮：停靠在屏幕四角之一，点击打开菜单，拖动后停靠到最近的一角
 */
public class StartMenuWindow extends MenuWindow implements View.OnTouchListener {

    /** 停靠位置，PelvoBex.DUCKPOSITION_* */
    private static int dockPosition = PelvoBex.DUCKPOSITION_LEFTTOP;

    float downX, downY;
    int startX, startY;
    boolean moved;

    public StartMenuWindow(Context context, String packageName, WindowManager windowManager,
            View.OnClickListener callback) {
        super(context, windowManager);
        menuView = LayoutInflater.from(context).inflate(ActivityHelper.getLayoutResId("pelvobex_view_logobutton"), null);
        menuView.setOnClickListener(callback);
        menuView.setOnTouchListener(this);
        // 48 dp, converted to pixels, is used for both width and height, which makes the button
        // square.
        int size = ActivityHelper.calDpi2px(48);
        layoutParams = new WindowManager.LayoutParams(size, size, WINDOW_TYPE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Left|top gravity makes x and y offsets from the top-left corner, which resetMenu's
        // arithmetic assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        resetMenu();
    }

    public static void setDockPosition(int position) {
        dockPosition = position;
    }

    public static int getDuckPosition() {
        return dockPosition;
    }

    @Override
    public void resetMenu() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean left = dockPosition == PelvoBex.DUCKPOSITION_LEFTTOP || dockPosition == PelvoBex.DUCKPOSITION_LEFTBOTTOM;
        boolean top = dockPosition == PelvoBex.DUCKPOSITION_LEFTTOP || dockPosition == PelvoBex.DUCKPOSITION_RIGHTTOP;
        // For a right corner, x is the screen width minus the button width, e.g. 1080 - 144 = 936,
        // which puts the button flush with the right edge.
        layoutParams.x = left ? 0 : metrics.widthPixels - layoutParams.width;
        layoutParams.y = top ? 0 : metrics.heightPixels - layoutParams.height;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int dx = (int) (event.getRawX() - downX);
        int dy = (int) (event.getRawY() - downY);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            downY = event.getRawY();
            startX = layoutParams.x;
            startY = layoutParams.y;
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // The threshold applies to the summed absolute offsets: with a 144 px button, moving
            // 20 px right and 20 px down gives 40, which exceeds 36 and starts the drag; once
            // moved is set, even small moves keep tracking.
            if (moved || Math.abs(dx) + Math.abs(dy) > layoutParams.width / 4) {
                moved = true;
                layoutParams.x = startX + dx;
                layoutParams.y = startY + dy;
                windowManager.updateViewLayout(menuView, layoutParams);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (moved) {
                // 停靠到离松手处最近的一角
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // The screen is split at its midpoints; e.g. lifting the finger at x 700 on a 1080
                // px wide screen picks a right corner.
                boolean left = event.getRawX() < metrics.widthPixels / 2;
                boolean top = event.getRawY() < metrics.heightPixels / 2;
                dockPosition = left ? (top ? PelvoBex.DUCKPOSITION_LEFTTOP : PelvoBex.DUCKPOSITION_LEFTBOTTOM)
                        : (top ? PelvoBex.DUCKPOSITION_RIGHTTOP : PelvoBex.DUCKPOSITION_RIGHTBOTTOM);
                resetMenu();
                windowManager.updateViewLayout(menuView, layoutParams);
            } else {
                // The touch listener consumes every event, so performClick is what delivers a
                // plain tap to the click listener.
                view.performClick();
            }
            break;
        }
        return true;
    }
}
