/*
 * Click listener that takes the menu screen from the "more" page back to its first page via
 * showMenuPage.
 */
package com.pelvobex.android.sdk.activity;

import android.view.View;

/**
 * "更多"页的返回：回到菜单首页
 */
class MenuBackClickListener implements View.OnClickListener {

    PelvoBexGridMenuActivity activity;

    MenuBackClickListener(PelvoBexGridMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showMenuPage();
    }
}
