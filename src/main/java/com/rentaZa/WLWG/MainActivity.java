/*
 * Shows the order a game follows to use the SDK: init first, login only after init reports
 * INITCOMPLETE, and the floating logo button only after login reports LOGINSUCCESS. Each step runs
 * inside the previous step's callback, so nothing starts before the step it depends on has
 * finished. Any other result code ends the chain without action.
 */
package com.rentaZa.WLWG;

import android.app.Activity;
import android.os.Bundle;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;

/**
 * 示例：游戏接入SDK的部分 —— 初始化，初始化完成后登录，登录成功后显示悬浮按钮
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PelvoBexInfo info = new PelvoBexInfo();
        info.setAppId(1001);
        info.setAppKey("example-app-key");
        info.setCtx(this);

        PelvoBex.getInstance().init(info, new OnProcessListener() {
            @Override
            public void finishProcess(int resultCode, Bundle bundle) {
                if (PelvoBexCode.INITCOMPLETE == resultCode) {
                    // MainActivity.this is needed here because a plain this would refer to the
                    // anonymous listener.
                    PelvoBex.getInstance().login(MainActivity.this, new OnProcessListener() {
                        @Override
                        public void finishProcess(int resultCode, Bundle bundle) {
                            if (PelvoBexCode.LOGINSUCCESS == resultCode) {
                                PelvoBex.getInstance().showLogoButton(MainActivity.this);
                            }
                        }
                    });
                }
            }
        });
    }
}
