/*
 * Click listener that sends the notice screen back to the game through its backToGame method.
 */
package com.pelvobex.android.sdk.activity;

import android.view.View;

/**
 * 关闭公告：返回游戏
 */
class CloseClickListener implements View.OnClickListener {

    PelvoBexNoticeActivity activity;

    CloseClickListener(PelvoBexNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backToGame();
    }
}
