/*
 * Builds a vertical stack of account rows, one per AccountInfo in the list passed to init, using
 * the same item layout and position-based backgrounds as PelvoBexListView. init first removes
 * existing rows, so repeated calls replace the list rather than append to it, and each row shows
 * the account's displayName. The row whose userId and key both match AccountManager's current ones
 * gets a logged-in label and no delete button; every other row gets a delete button wired to
 * UserDeleteListener with its index. Row clicks go through UserItemClickListener, and getItem and
 * getSize read the stored list.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.android.sdk.account.AccountInfo;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.ArrayList;

public class PelvoBexUserListView extends LinearLayout {

	ArrayList users;// 数据列表
	UserListCallback callback;

	public PelvoBexUserListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PelvoBexUserListView(Context context) {
		super(context);
	}

	/**
	 * Returns null when no list is set or the index is at or past its size; entries are cast to
	 * AccountInfo.
	 */
	public Object getItem(int index) {
		Object item = null;

		if ((null != users) && (index < users.size())) {
			item = (AccountInfo) users.get(index);
		}

		return item;
	}

	public int getSize() {
		return (null != users) ? users.size() : 0;
	}

	public void init(ArrayList users, UserListCallback callback) {
		// Removing earlier rows first makes each call rebuild the list from scratch instead of
		// adding a second set.
		if(getChildCount() > 0)
		{
			removeAllViews();// 先移除已经添加的view
		}
		
		this.users = users;
		this.callback = callback;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		setOrientation(LinearLayout.VERTICAL);

		// 当前用户的标识
		String currentId = AccountManager.getInstance().getCurrentUserId();
		// The current id and key are read once, before the loop, and compared with every row.
		String currentKey = AccountManager.getInstance().getCurrentKey();

		if (ValidationUtil.hasItems(users)) {
			for (int i = 0; i < users.size(); i++) {
				// The list must hold only AccountInfo objects, as each entry is cast here.
				AccountInfo bean = (AccountInfo) users.get(i);

				View view = inflater.inflate(
						ActivityHelper.getLayoutResId("pelvobex_view_listitem"),
						null);

				TextView mContentView = (TextView) view.findViewById(ActivityHelper.getIdResId("mContentView_pelvobex_view_listitem"));
				// 资讯是内容为文字
				TextView mInfoView = (TextView) view.findViewById(ActivityHelper.getIdResId("mInfoView_pelvobex_view_listitem"));
				// 资讯的内容为图像
				ImageView mIconView = (ImageView) view.findViewById(ActivityHelper.getIdResId("mIconView_pelvobex_view_listitem"));
				// 删除按钮
				ImageButton mDeleteView = (ImageButton) view.findViewById(ActivityHelper.getIdResId("mDeleteView_pelvobex_view_listitem"));

				// 滑动效果图像
				View mSlideView = view.findViewById(ActivityHelper
						.getIdResId("mSlideView_pelvobex_view_listitem"));

				// Without a callback a row keeps the layout's default text and visibility and gets
				// no listeners, but still gets its background below.
				if (null != callback) {
					mContentView.setText(null != bean ? bean.displayName : "");

					// 显示状态
					if (bean.userId.equals(currentId)
							&& bean.key.equals(currentKey)) {
						// A row is marked logged in only when both userId and key equal the
						// current ones; the label text is a string resource looked up by name.
						mInfoView
								.setText(ActivityHelper
										.getString(ActivityHelper
												.getStringResId("pelvobex_hint_status_logined")));
						mInfoView.setVisibility(View.VISIBLE);
						mIconView.setVisibility(View.GONE);
						mDeleteView.setVisibility(View.GONE);
					} else {
						// Every other account hides the status and the icon and offers a delete
						// button; its listener is given this view and the row index i.
						mInfoView.setVisibility(View.GONE);
						mIconView.setVisibility(View.GONE);
						mDeleteView.setVisibility(View.VISIBLE);
						mDeleteView
								.setOnClickListener(new UserDeleteListener(this, i));
					}

					// Clicks on the row itself report index i through UserItemClickListener, for
					// the logged-in account as well.
					view.setOnClickListener(new UserItemClickListener(this, i));
				}
				// 设置listitems的样式
				if (1 == users.size()) {
					// One account: the all-corners background and no divider.
					mSlideView.setVisibility(View.INVISIBLE);
					view.setBackgroundResource(ActivityHelper
							.getImageResId("pelvobex_menu_bg_listitem_all"));
				} else if (users.size() > 1) {
					// Dividers separate rows, so only the last row hides its own.
					if (i < users.size() - 1) {
						mSlideView.setVisibility(View.VISIBLE);
					} else {
						mSlideView.setVisibility(View.INVISIBLE);
					}

					// First row top, last row bottom, the rest middle; e.g. 4 accounts give top,
					// mid, mid, bottom.
					if (i == 0) {
						view.setBackgroundResource(ActivityHelper
								.getImageResId("pelvobex_menu_bg_listitem_top"));
					} else if ((users.size() - 1) == i) {
						view.setBackgroundResource(ActivityHelper
								.getImageResId("pelvobex_menu_bg_listitem_bottom"));
					} else {
						view.setBackgroundResource(ActivityHelper
								.getImageResId("pelvobex_menu_bg_listitem_mid"));
					}
				}

				// 添加到父对象
				addView(view);
			}
		}
	}
}
