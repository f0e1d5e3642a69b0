/*
 * Click listener that closes the grid menu by calling backToGame on its activity.
 */
package com.pelvobex.android.sdk.activity;

import android.view.View;

/**
 * 关闭菜单：返回游戏
 */
class MenuCloseClickListener implements View.OnClickListener {

    PelvoBexGridMenuActivity activity;

    MenuCloseClickListener(PelvoBexGridMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backToGame();
    }
}
