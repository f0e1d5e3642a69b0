/*
 * Launches the example game's MainActivity against a freshly reset VendorServer and checks that
 * the SDK starts its register screen, as for a player with no saved account.
 */
package com.rentaZa.WLWG;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.activity.PelvoBexRegisterActivity;
import com.pelvobex.stub.VendorServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Activity game;

	@After
	public void finishSdk() {
		PelvoBex.getInstance().finish(game);
	}

	@Test
	public void startShowsTheRegisterScreenToANewPlayer() throws Exception {
		VendorServer.start();
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = null;
		// Polls for up to 500 rounds of 20 ms real sleep plus looper idling, about 10 seconds. If
		// nothing starts, next stays null and the assertion throws.
		for (int i = 0; i < 500 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(PelvoBexRegisterActivity.class.getName(), next.getComponent().getClassName());
	}
}
