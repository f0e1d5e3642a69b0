/*
 * Routes account-list events to the login activity. A click collapses the list and selects that
 * account, and a delete goes through confirmDeleteAccount rather than removing the account at
 * once.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.widget.PelvoBexUserListView;
import com.pelvobex.android.sdk.widget.UserListCallback;

/**
 * 其他帐号列表的回调：点击选中帐号，删除前确认
 */
final class UserListListener implements UserListCallback {

	private final PelvoBexLoginActivity activity;

	UserListListener(PelvoBexLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(PelvoBexUserListView view, int index) {
		PelvoBexLoginActivity.hideUserList(activity);
		// The cast requires every item in the list view to be an AccountInfo.
		PelvoBexLoginActivity.onAccountSelected(activity, (AccountInfo) view.getItem(index));
	}

	@Override
	public void onItemDelete(PelvoBexUserListView view, int index) {
		PelvoBexLoginActivity.confirmDeleteAccount(activity, (AccountInfo) view.getItem(index));
	}
}
