/*
 * Receives payment results from the recharge page's JavaScript bridge and rebroadcasts them: both
 * callbacks parse the JSON result, copy goodsid and ordercode into a Bundle, and send PAYCOMPLETE
 * with their own pay type.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexPaymentInJavascriptLocalObj;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.JsonParser;

import org.json.JSONObject;

/**
 * 充值中心页的支付结果：PAYCOMPLETE发给流程标识(从菜单打开时发给消息监听)
 */
class PaymentJsCallback implements PelvoBexPaymentInJavascriptLocalObj.PelvoBexPaymentInJavascriptCallback {

    PelvoBexShowWebViewActivity activity;

    PaymentJsCallback(PelvoBexShowWebViewActivity activity) {
        this.activity = activity;
    }

    private void payComplete(String result, int payType) {
        JSONObject json = JsonParser.parse(result);
        Bundle bundle = new Bundle();
        // optString yields an empty string when a key is missing, so the bundle always carries
        // both keys.
        bundle.putString(PelvoBex.KEY_GOODS_ID, json.optString("goodsid"));
        bundle.putString(PelvoBex.KEY_ORDER_CODE, json.optString("ordercode"));
        // Menu flags route to the package-wide message action; any other flag is itself the
        // broadcast action, e.g. flag "flag_menu" gives the package name followed by
        // _APPAAME_ACTION_MESSAGE_POSTFIX.
        String action = "flag_menu".equals(activity.flag) || "flag_manual_menu".equals(activity.flag)
                ? PelvoBex.getPackageName().concat("_APPAAME_ACTION_MESSAGE_POSTFIX") : activity.flag;
        ActivityHelper.sendBroadcast(action, PelvoBexCode.PAYCOMPLETE, payType, activity, bundle);
    }

    @Override
    public void onpay(String result) {
        // onpay reports PAYTYPE_SECURE and onpaywapcomplete reports PAYTYPE_WAP; otherwise the two
        // paths are identical.
        payComplete(result, PelvoBexCode.PAYTYPE_SECURE);
    }

    @Override
    public void onpaywapcomplete(String result) {
        payComplete(result, PelvoBexCode.PAYTYPE_WAP);
    }
}
