/*
 * Runnable that reports a registration login to the game by broadcast and then closes the register
 * screen.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.util.ActivityHelper;

/**
 * 注册成功后延迟执行：通知游戏登录成功并关闭注册界面
 */
final class DelayedTask implements Runnable {

	private final PelvoBexRegisterActivity activity;
	private final boolean switched;

	DelayedTask(PelvoBexRegisterActivity activity, boolean switched) {
		this.activity = activity;
		this.switched = switched;
	}

	@Override
	public void run() {
		// switched is the addAccount result handed in by the caller; the broadcast goes out before
		// finish().
		ActivityHelper.sendLoginSuccessBroadcast(switched, PelvoBexCode.LOGINTYPE_REGISTER, activity, activity.flag);
		activity.finish();
	}
}
