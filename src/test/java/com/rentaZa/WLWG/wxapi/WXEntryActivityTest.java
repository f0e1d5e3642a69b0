/*
 * Creates WXEntryActivity with a _wxapi_command_type extra of 1 and checks that it hands itself
 * and an intent to Matrix.execute, then finishes. Matrix records its last arguments in static
 * fields, so the test reads function code 2070 and the command type carried through.
 */
package com.rentaZa.WLWG.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	@Test
	public void handsTheIntentToMatrixAndFinishes() {
		Intent intent = new Intent().putExtra("_wxapi_command_type", 1);
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertSame(activity, Matrix.lastActivity);
		assertEquals(2070, Matrix.lastIntent.getIntExtra("function_code", 0));
		assertEquals(1, Matrix.lastIntent.getIntExtra("_wxapi_command_type", 0));
		assertTrue(activity.isFinishing());
	}
}
