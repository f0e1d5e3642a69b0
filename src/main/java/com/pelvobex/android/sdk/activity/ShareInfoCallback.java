/*
 * Receives the share-info response and hands the outcome to the share screen through its loader
 * handler. Only a successful request whose status is the string "1" builds a ShareInfo; every
 * other outcome sends the error code.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.data.ShareInfo;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.DialogUtil;
import com.pelvobex.android.sdk.util.JsonParser;

import org.json.JSONObject;

/**
 * 分享信息的应答
 */
class ShareInfoCallback implements OnProcessListener {

    /**
     * These message codes are what ShareRequestListener switches on, so the two classes must keep
     * the same values.
     */
    static final int SHOW_SHARE = 1;
    static final int SHOW_ERROR = 2;

    PelvoBexShareActivity activity;

    ShareInfoCallback(PelvoBexShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishProcess(int resultCode, Bundle bundle) {
        JSONObject json = JsonParser.parse(bundle.getString(HttpRequest.KEY_RESPONSE));
        if (PelvoBexCode.SUCCESS == resultCode && "1".equals(json.optString("status"))) {
            // shareInfo is stored before SHOW_SHARE is queued, because the message handler reads
            // activity.shareInfo.content when it runs.
            activity.shareInfo = new ShareInfo(json);
            DialogUtil.sendMessage(activity.loader, SHOW_SHARE);
        } else {
            DialogUtil.sendMessage(activity.loader, SHOW_ERROR);
        }
    }
}
