/*
 * Fills the account center from the account-info answer. A non-empty email or phone is shown in
 * dark text and stored on the activity together with its bound flag; empty values leave those
 * fields as they were. After a good answer the nickname edit icon and both safety rows are
 * enabled; a failed answer returns before that point.
 */
package com.pelvobex.android.sdk.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ValidationUtil;

import org.json.JSONObject;

/**
 * 帐号信息的响应：显示绑定的邮箱、手机，并开放编辑昵称和安全设置
 */
class AccountInfoCallback implements OnProcessListener {
    final PelvoBexAcountCenterActivity activity;

    AccountInfoCallback(PelvoBexAcountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishProcess(int resultCode, Bundle bundle) {
        JSONObject json = HttpRequest.answerOrToast(resultCode, bundle);
        // On a failed answer nothing on the screen changes.
        if (json == null) {
            return;
        }
        String email = json.optString("email");
        if (ValidationUtil.isNotEmpty(email)) {
            activity.boundEmail = email;
            activity.hasBoundEmail = true;
            activity.emailBindText.setText(email);
            // Replaces the placeholder colour with opaque dark grey to mark a bound value.
            activity.emailBindText.setTextColor(Color.parseColor("#FF404040"));
        }
        String phone = json.optString("phone");
        if (ValidationUtil.isNotEmpty(phone)) {
            activity.boundPhone = phone;
            activity.hasBoundPhone = true;
            activity.phoneBindText.setText(phone);
            activity.phoneBindText.setTextColor(Color.parseColor("#FF404040"));
        }
        activity.editIcon.setEnabled(true);
        activity.safeEmailLayout.setEnabled(true);
        activity.safePhoneLayout.setEnabled(true);
    }
}
