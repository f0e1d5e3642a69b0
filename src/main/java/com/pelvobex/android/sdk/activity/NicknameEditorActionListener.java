/*
 * Editor action listener for the nickname field that saves the nickname when Done or Enter is
 * pressed.
 */
package com.pelvobex.android.sdk.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 昵称输入框完成动作：保存昵称
 */
class NicknameEditorActionListener implements TextView.OnEditorActionListener {
    final PelvoBexAcountCenterActivity activity;

    NicknameEditorActionListener(PelvoBexAcountCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * Reuses EditorActionListener.isDone; other actions return false and go to default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!EditorActionListener.isDone(actionId, event)) {
            return false;
        }
        activity.saveNickname();
        return true;
    }
}
