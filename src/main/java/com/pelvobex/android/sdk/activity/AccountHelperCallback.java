/*
 * Handler callback for the account center; every message returns false and is left to the
 * Handler's own handleMessage.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 帐号中心的消息处理：102由AccountHelper显示加载进度框
 */
class AccountHelperCallback implements Handler.Callback {
    final PelvoBexAcountCenterActivity activity;

    AccountHelperCallback(PelvoBexAcountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
