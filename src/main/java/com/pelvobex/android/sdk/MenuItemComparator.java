/*
 * Orders MenuItem objects by their sort field, smallest first: sort 1 comes before sort 3 because
 * 1 - 3 is negative.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.data.MenuItem;

import java.util.Comparator;

/**
 * 菜单项按排列顺序排序
 */
class MenuItemComparator implements Comparator {

	PelvoBex pelvoBex;

	MenuItemComparator(PelvoBex pelvoBex) {
		this.pelvoBex = pelvoBex;
	}

	@Override
	public int compare(Object first, Object second) {
		// Both arguments are cast, so anything other than a MenuItem throws ClassCastException.
		return ((MenuItem) first).sort - ((MenuItem) second).sort;
	}
}
