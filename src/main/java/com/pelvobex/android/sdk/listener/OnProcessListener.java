package com.pelvobex.android.sdk.listener;

import android.os.Bundle;

/**
 * 报文响应数据接收监听器
 */
public interface OnProcessListener {
	/**
	 * 报文数据获取响应回调方法
	 * @param resultCode 状态码
	 * @param bundle 附加数据
	 */
	void finishProcess(int resultCode, Bundle bundle);
}
