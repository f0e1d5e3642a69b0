/*
 * Passes a tap on one row to the list view's callback, along with the row index fixed when the
 * listener was created.
 */
package com.pelvobex.android.sdk.widget;

import android.view.View;

/**
 * 帐号列表某一行的点击
 */
final class UserItemClickListener implements View.OnClickListener {

	private final PelvoBexUserListView listView;
	private final int index;

	UserItemClickListener(PelvoBexUserListView listView, int index) {
		this.listView = listView;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		listView.callback.onItemClick(listView, index);
	}
}
