package com.pelvobex.android.sdk.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 昵称输入框完成动作：保存昵称
 */
class NicknameEditorActionListener implements TextView.OnEditorActionListener {
    final PelvoBexAcountCenterActivity activity;

    NicknameEditorActionListener(PelvoBexAcountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        activity.saveNickname();
        return true;
    }
}
