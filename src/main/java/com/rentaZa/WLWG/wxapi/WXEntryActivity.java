/*
 * Sets window features, checks that the launching intent's extras can be read, then passes the
 * intent to Matrix.execute and closes itself; if reading fails it closes without forwarding
 * anything.
 */
package com.rentaZa.WLWG.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        System.out.println("WXEntryActivity 1");
        // Window features must be requested before any content is set, so these calls stay ahead
        // of setting a layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        try{
            // Reading an extra makes the intent unpack its bundle, so an unreadable bundle throws
            // here rather than inside Matrix.execute.
            i.getStringExtra("try");
            System.out.println("WXEntryActivity 1");
        }catch(Throwable e){
            System.out.println("WXEntryActivity 2");
            finish();
            return;
        }

        // Hand the intent over to the Matrix SDK with function code 2070
        i.putExtra("function_code", 2070);
        Matrix.execute(this, i, null);
        finish();
    }

}
