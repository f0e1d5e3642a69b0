/*
 * Menu entry read from one JSON object. A static parser turns a JSON array text into a list of
 * entries, and toString writes the same four keys back as an object.
 */
package com.pelvobex.android.sdk.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 悬浮菜单项：{"code":"2","name":"","url":"","sort":1}
 */
public class MenuItem {

	/** 菜单代码，决定点击后打开的页面 */
	public String code;
	public String name;
	/** 网页菜单的地址 */
	public String url;
	/** 排列顺序 */
	public int sort;

	public MenuItem(JSONObject json) {
		code = json.optString("code");
		name = json.optString("name");
		url = json.optString("url");
		// optInt gives 0 when "sort" is missing or not numeric.
		sort = json.optInt("sort");
	}

	/** JSON数组文本 -> 菜单项列表，无法解析时为空列表 */
	public static ArrayList parseMenuItems(String json) {
		ArrayList list = new ArrayList();
		try {
			// Any parse error, even one in the middle of the array, is caught below. Items added
			// before the bad element are kept, so the result can be a partial list.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(new MenuItem(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			// 不是菜单数据
		}
		return list;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code).put("name", name).put("url", url).put("sort", sort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
