/*
 * Handles the nickname-change response: on success it stores the new name in AccountManager,
 * switches the account screen from edit mode back to display mode and toasts; on failure edit mode
 * stays as it was.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.view.View;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.net.HttpRequest;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 修改昵称的响应：成功后显示新昵称并回到显示状态
 */
class NicknameUpdateCallback implements OnProcessListener {
    final PelvoBexAcountCenterActivity activity;
    /**
     * The name that was sent, kept so the stored and shown value is exactly what the request
     * carried.
     */
    final String nickname;

    NicknameUpdateCallback(PelvoBexAcountCenterActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void finishProcess(int resultCode, Bundle bundle) {
        if (HttpRequest.answerOrToast(resultCode, bundle) == null) {
            return;
        }
        AccountManager.getInstance().setNickname(nickname);
        activity.nicknameText.setText(nickname);
        activity.nicknameText.setVisibility(View.VISIBLE);
        activity.editIcon.setVisibility(View.VISIBLE);
        // The field is hidden and disabled together so it takes no input until edit mode is
        // entered again.
        activity.nicknameEdit.setVisibility(View.GONE);
        activity.nicknameEdit.setEnabled(false);
        activity.saveButton.setVisibility(View.GONE);
        ActivityHelper.showToast(ActivityHelper.getStringResId("pelvobex_hint_nickname_success"));
    }
}
