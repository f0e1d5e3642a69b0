/*
 * Item-click listener for the first menu page that maps the clicked position to a menu item and
 * lets the activity handle it.
 */
package com.pelvobex.android.sdk.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvobex.android.sdk.data.MenuItem;

/**
 * 菜单首页的菜单项点击
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

    PelvoBexGridMenuActivity activity;

    MenuItemClickListener(PelvoBexGridMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Relies on mainMenuItems being in the same order as the grid, since position indexes it
        // directly.
        PelvoBexGridMenuActivity.handleMenuItemClick(activity, (MenuItem) activity.mainMenuItems.get(position));
    }
}
