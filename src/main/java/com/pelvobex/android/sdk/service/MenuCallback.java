/*
 * Opens the service's grid menu whenever the floating button is clicked.
 */
package com.pelvobex.android.sdk.service;

import android.view.View;

/**
 * 悬浮按钮点击：打开九宫格菜单
 */
class MenuCallback implements View.OnClickListener {

    PelvoBexMenuService service;

    MenuCallback(PelvoBexMenuService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        PelvoBexMenuService.showGridMenu(service);
    }
}
