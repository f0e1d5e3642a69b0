// Stand-in for the 360 game-centre SDK (not served by any registry): only the member this app calls.
// It keeps what it was handed, so a run can see the call.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

public class Matrix {
	public static Activity lastActivity;
	public static Intent lastIntent;
	public static Object lastCallback;

	public static void execute(Activity activity, Intent intent, Object callback) {
		lastActivity = activity;
		lastIntent = intent;
		lastCallback = callback;
	}
}
