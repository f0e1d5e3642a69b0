/*
 * Receives row taps and delete taps from a user list, with the row's index.
 */
package com.pelvobex.android.sdk.widget;

/**
 * 帐号列表的回调：点击某一行、删除某一行
 */
public interface UserListCallback {

	void onItemClick(PelvoBexUserListView view, int index);

	void onItemDelete(PelvoBexUserListView view, int index);
}
