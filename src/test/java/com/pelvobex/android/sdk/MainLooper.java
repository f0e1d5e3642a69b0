package com.pelvobex.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The tests' wait: idles the main looper until the background work has posted its result (about 5 s at most). */
public class MainLooper {
	/**
	 * 250 rounds of 20 ms give about 5 s. The main looper is idled each round so results posted
	 * from background threads run, and the final assert fails the test on timeout.
	 */
	public static void idleUntil(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
