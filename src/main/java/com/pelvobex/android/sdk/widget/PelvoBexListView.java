/*
 * Builds a vertical stack of rows, one per entry of the list passed to init, each inflated from a
 * list-item layout whose resources are looked up by name through ActivityHelper. Row text comes
 * from the ListItemProvider, not from the list entries: its content is rendered as HTML, and its
 * info text, when present, takes the place of the row icon. Each row's background and divider
 * depend on its position, and a click listener carrying the row index is attached when a provider
 * is given. getItem and getSize read the same stored list.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ValidationUtil;

import java.util.ArrayList;

public class PelvoBexListView extends LinearLayout {

	ArrayList items;// 数据列表
	ListItemProvider dataSource;

	public PelvoBexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PelvoBexListView(Context context) {
		super(context);
	}

	/**
	 * Returns null when no list is set or the index is at or past its size.
	 */
	public Object getItem(int index) {
		Object item = null;

		if ((null != items) && (index < items.size())) {
			item = items.get(index);
		}

		return item;
	}

	public int getSize() {
		return (null != items) ? items.size() : 0;
	}

	public void init(ArrayList items, ListItemProvider dataSource) {
		this.items = items;
		this.dataSource = dataSource;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		setOrientation(LinearLayout.VERTICAL);

		// An empty or missing list adds no rows, though items and dataSource are still stored.
		if (ValidationUtil.hasItems(items)) {
			for (int i = 0; i < items.size(); i++) {
				View view = inflater.inflate(
						ActivityHelper.getLayoutResId("pelvobex_view_listitem"),
						null);

				TextView mContentView = (TextView) view.findViewById(ActivityHelper
						.getIdResId("mContentView_pelvobex_view_listitem"));
				// 资讯是内容为文字
				TextView mInfoView = (TextView) view.findViewById(ActivityHelper
						.getIdResId("mInfoView_pelvobex_view_listitem"));
				// 资讯的内容为图像
				ImageView mIconView = (ImageView) view.findViewById(ActivityHelper
						.getIdResId("mIconView_pelvobex_view_listitem"));
				// 滑动效果图像
				View mSlideView = (View) view.findViewById(ActivityHelper
						.getIdResId("mSlideView_pelvobex_view_listitem"));

				// Every row gets the same content and info, since the provider is called without
				// an index; only the click listener tells rows apart, by i.
				if (null != dataSource) {
					mContentView.setText(Html.fromHtml(this.dataSource
							.getContent()));

					String info = this.dataSource.getInfo();
					// A row shows either the info text or the icon, never both.
					if (ValidationUtil.hasValue(info)) {
						mInfoView.setText(info);
						mInfoView.setVisibility(View.VISIBLE);
						mIconView.setVisibility(View.GONE);
					} else {
						mInfoView.setVisibility(View.GONE);
						mIconView.setVisibility(View.VISIBLE);
					}
					// The listener is given this view and the row index i.
					view.setOnClickListener(new ListItemClickListener(PelvoBexListView.this, i));
				}
				// 设置listitems的样式
				if (1 == items.size()) {
					// A single row uses the all-corners background and no divider.
					mSlideView.setVisibility(View.INVISIBLE);
					view.setBackgroundResource(ActivityHelper
							.getImageResId("pelvobex_menu_bg_listitem_all"));
				} else if (items.size() > 1) {
					// The divider is shown under every row except the last.
					if (i < items.size() - 1) {
						mSlideView.setVisibility(View.VISIBLE);
					} else {
						mSlideView.setVisibility(View.INVISIBLE);
					}

					// With 3 rows, i = 0 gets the top background, i = 2 the bottom one and i = 1
					// the middle one; with 2 rows there is no middle.
					if (i == 0) {
						view.setBackgroundResource(ActivityHelper
								.getImageResId("pelvobex_menu_bg_listitem_top"));
					} else if ((items.size() - 1) == i) {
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
