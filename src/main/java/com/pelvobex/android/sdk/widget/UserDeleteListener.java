/*
 * Passes a delete tap on one row to the list view's callback, along with the row index captured
 * when the listener was built.
 */
package com.pelvobex.android.sdk.widget;

import android.view.View;

/**
 * 帐号列表某一行的删除按钮
 */
final class UserDeleteListener implements View.OnClickListener {

	private final PelvoBexUserListView listView;
	private final int index;

	UserDeleteListener(PelvoBexUserListView listView, int index) {
		this.listView = listView;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		listView.callback.onItemDelete(listView, index);
	}
}
