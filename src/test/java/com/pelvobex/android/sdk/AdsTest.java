/*
 * Robolectric tests of the SDK's ads against a local stub server. Each test starts the stub,
 * builds a game activity, initializes the SDK and records every message code it sends; tearDown
 * calls finish. The tests cover a window ad that loads, opens its link and closes; a banner placed
 * in the game's own layout; and the no-network case, which shows a toast and starts nothing.
 */
package com.pelvobex.android.sdk;

import static com.pelvobex.android.sdk.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvobex.android.sdk.activity.PelvoBexWindowAdsActivity;
import com.pelvobex.android.sdk.ads.PelvoBexBannerAdsView;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.stub.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	VendorServer server;
	Activity game;
	final List<Integer> messages = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PelvoBexInfo info = new PelvoBexInfo();
		info.setCtx(game);
		info.setAppId(1);
		info.setAppKey("key");
		// The init result is discarded; only codes sent to setMessageCallBack are recorded.
		PelvoBex.getInstance().init(info, (code, bundle) -> { });
		PelvoBex.getInstance().setMessageCallBack((code, bundle) -> messages.add(code));
	}

	@After
	public void tearDown() {
		PelvoBex.getInstance().finish(game);
	}

	PelvoBexWindowAdsActivity openWindowAd(String adId) {
		PelvoBex.getInstance().showWindowAds(adId, game);
		// Robolectric records the started intent without launching anything, so the ad activity is
		// built from that recorded intent.
		Intent started = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(PelvoBexWindowAdsActivity.class, started).setup().get();
	}

	@Test
	public void windowAdShowsOpensItsLinkAndCloses() throws Exception {
		PelvoBexWindowAdsActivity ads = openWindowAd("7");
		ImageView image = ads.findViewById(ActivityHelper.getIdResId("mImageView_pelvobex_act_window_ads"));
		// The image arrives asynchronously, so the test waits for a bitmap before it checks the ad
		// request.
		idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals("7", server.last("adreq.php").form.get("adid"));

		image.performClick();
		assertEquals("http://www.sdkvendor.example/ads/7", shadowOf(ads).getNextStartedActivity().getDataString());

		ads.findViewById(ActivityHelper.getIdResId("mCloseView_pelvobex_act_window_ads")).performClick();
		// Closing is checked both through the ADS_WINDOW_CLOSE message and through the activity
		// finishing.
		idleUntil(() -> messages.contains(PelvoBexCode.ADS_WINDOW_CLOSE));
		assertTrue(ads.isFinishing());
	}

	@Test
	public void bannerInTheGamesLayoutShowsTheAdAndOpensItsLink() throws Exception {
		FrameLayout root = new FrameLayout(game);
		PelvoBexBannerAdsView banner = new PelvoBexBannerAdsView(game, null);
		root.addView(banner);
		game.setContentView(root);

		banner.loadAds("8");
		// The test waits until the banner has a single ImageView child holding a bitmap before it
		// checks the request.
		idleUntil(() -> banner.getChildCount() == 1
				&& ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		assertEquals("8", server.last("adreq.php").form.get("adid"));

		banner.getChildAt(0).performClick();
		assertEquals("http://www.sdkvendor.example/ads/8", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void noNetworkToastsAndRequestsNoAd() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network makes the connectivity check see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		PelvoBex.getInstance().showWindowAds("7", game);
		assertEquals(game.getString(ActivityHelper.getStringResId("pelvobex_hint_has_not_network")),
				ShadowToast.getTextOfLatestToast());
		// No activity is started, so no ad screen opens without a network.
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
