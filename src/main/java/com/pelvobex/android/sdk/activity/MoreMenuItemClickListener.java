/*
 * Item-click listener for the "more" page that maps the clicked position into moreMenuItems and
 * hands the item to the shared click handler.
 */
package com.pelvobex.android.sdk.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvobex.android.sdk.data.MenuItem;

/**
 * "更多"页的菜单项点击
 */
class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {

    PelvoBexGridMenuActivity activity;

    MoreMenuItemClickListener(PelvoBexGridMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * position must index moreMenuItems in the same order the grid shows them.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PelvoBexGridMenuActivity.handleMenuItemClick(activity, (MenuItem) activity.moreMenuItems.get(position));
    }
}
