/*
 * Handler callback for the share screen that turns the SHOW_SHARE and SHOW_ERROR codes from
 * ShareInfoCallback into view changes.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 分享界面：显示分享内容或错误提示（点击重试）
 */
class ShareRequestListener implements Handler.Callback {

    PelvoBexShareActivity activity;

    ShareRequestListener(PelvoBexShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (ShareInfoCallback.SHOW_SHARE == msg.what) {
            PelvoBexShareActivity.hideProgressBar(activity);
            activity.descView.setText(activity.shareInfo.content);
            activity.contentLayout.setVisibility(View.VISIBLE);
            return true;
        } else if (ShareInfoCallback.SHOW_ERROR == msg.what) {
            PelvoBexShareActivity.showErrorView(activity);
            return true;
        }
        // Returning false for any other code lets the owning Handler fall through to its own
        // handleMessage.
        return false;
    }
}
