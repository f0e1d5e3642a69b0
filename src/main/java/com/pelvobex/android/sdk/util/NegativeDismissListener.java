/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked, whatever the
 * button.
 */
package com.pelvobex.android.sdk.util;

import android.content.DialogInterface;

/**
 * ActivityHelper 对话框按钮的默认监听：关闭对话框
 */
class NegativeDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
