/*
 * Grid adapter over a list of MenuItem objects. Each cell shows the item's name and picks its icon
 * in order: a bitmap pushed in through setIcon for that item's code, then a bundled drawable named
 * after the code, then a default drawable. setIcon refreshes the grid, so cells re-bind once a
 * download finishes.
 */
package com.pelvobex.android.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.android.sdk.data.MenuItem;
import com.pelvobex.android.sdk.util.ActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 九宫格菜单：图标（下载到之前为占位图标）和名称
 */
public class MenuAdapter extends BaseAdapter {

    Context context;
    ArrayList menuItems;
    /** 下载到的图标，按菜单代码 */
    HashMap icons = new HashMap();

    public MenuAdapter(Context context, String packageName, ArrayList menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    /**
     * The map is keyed by code, so a later bitmap for the same code replaces the earlier one.
     * notifyDataSetChanged makes the visible cells run getView again.
     */
    public void setIcon(String code, Bitmap icon) {
        icons.put(code, icon);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, and both branches below reset the icon and the name, so a
        // previous position's content never lingers.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ActivityHelper.getLayoutResId("pelvobex_view_menuitem"),
                    parent, false);
        }
        MenuItem menuItem = (MenuItem) menuItems.get(position);
        ImageView iconView = (ImageView) convertView.findViewById(ActivityHelper.getIdResId("mIconView_pelvobex_view_menuitem"));
        Bitmap icon = (Bitmap) icons.get(menuItem.code);
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            // Worked example: code "2" looks up pelvobex_menu_icon_2. A result of zero or below is
            // treated as missing, so the default icon is used.
            int resId = ActivityHelper.getImageResId("pelvobex_menu_icon_" + menuItem.code);
            iconView.setImageResource(resId > 0 ? resId : ActivityHelper.getImageResId("pelvobex_menu_icon_default"));
        }
        ((TextView) convertView.findViewById(ActivityHelper.getIdResId("mNameView_pelvobex_view_menuitem")))
                .setText(menuItem.name);
        return convertView;
    }
}
