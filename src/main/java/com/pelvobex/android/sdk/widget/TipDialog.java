/*
 * Shows a tip dialog with no title whose OK view only dismisses it; the layout and the OK view are
 * found by resource name through ActivityHelper.
 */
package com.pelvobex.android.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 悬浮按钮的使用提示
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ActivityHelper.getLayoutResId("pelvobex_view_tip"));
        findViewById(ActivityHelper.getIdResId("mOkView_pelvobex_view_tip")).setOnClickListener(this);
        // A context that is not an Activity has no activity window, so the dialog takes the
        // overlay window type that MenuWindow defines.
        if (!(context instanceof Activity)) {
            // 从服务中显示
            getWindow().setType(MenuWindow.WINDOW_TYPE);
        }
    }

    public void showTip() {
        show();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
