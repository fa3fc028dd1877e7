/*
 * Checks ad removal through a host started against a stub server with one account. The checks read
 * the stored ads setting, the ads button icon and whether a banner tops the game view. restart
 * builds a fresh host with the plain constructor, so checks after it see only what the earlier
 * host saved. The setting is 0 with ads on, 1 after the lifetime purchase and 2 during the one-day
 * pass.
 */
package com.bravovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bravovex.host.GameServerStub;
import com.bravovex.host.GameServerStub.Account;
import com.bravovex.mathcar.GameHost;
import com.bravovex.mathcar.billing.BillingHelper;
import com.facebook.android.Facebook;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Remove ads (one day or for good), the billing check at start, the ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class AdsTest {
	GameServerStub server;
	GameHost host;
	GameScreen screen;

	@Before
	public void start() throws Exception {
		server = new GameServerStub(new Account("5", "Di Wu", "Di", "Wu", "di-token-000", null));
		host = GameHost.start(server);
		screen = host.screen();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void restart() {
		host = new GameHost();
		screen = host.screen();
	}

	ViewGroup adLayout() {
		return (ViewGroup) ((ViewGroup) host.launcher.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The banner is shown when it, not the game's view, is the top child. */
	boolean bannerShown() {
		return !(adLayout().getChildAt(adLayout().getChildCount() - 1) instanceof GLSurfaceView);
	}

	/**
	 * Checks the saved value, the icon and the banner together, so a setting saved without
	 * updating the view fails here.
	 */
	void assertAds(int setting, boolean on) {
		assertEquals(setting, MainGame.saveStore.loadSettings().ads);
		assertSame(on ? screen.adsOnTexture : screen.adsOffTexture, AndroidLauncherTest.icon(screen.adsButton));
		assertEquals(on, bannerShown());
	}

	void signIn() {
		Facebook.signIn("di-token-000");
		host.tap(50, 442);
		assertTrue(host.until(() -> MainGame.loggedIn, 5));
	}

	void tapAds() {
		host.tap(52, 100);
	}

	static int today() {
		Calendar now = Calendar.getInstance();
		// Encodes the date as year*10000 + month*100 + day with Calendar's zero-based month, so a
		// fifth of March gives year*10000 + 205.
		return now.get(Calendar.YEAR) * 10000 + now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void unpaidPurchaseLeavesTheAdsOn() {
		// Without sign-in and with no purchase paid, tapping the ads button opens no popup and
		// leaves setting 0.
		assertAds(0, true);
		tapAds();
		assertFalse(screen.popupGroup.isVisible());
		assertAds(0, true);
	}

	@Test
	public void paidLifetimePurchaseTurnsTheAdsOffForGood() {
		signIn();
		tapAds();
		assertTrue(screen.popupGroup.isVisible());
		BillingHelper.payNextPurchase();
		host.tap(261, 191);
		assertFalse(screen.popupGroup.isVisible());
		assertAds(1, false);

		// Once ads are off for good, the button no longer opens the popup, and the setting
		// survives a restart.
		tapAds();
		assertFalse(screen.popupGroup.isVisible());
		restart();
		assertAds(1, false);
	}

	@Test
	public void oneDayPassLastsTheDay() {
		signIn();
		tapAds();
		// The first popup is dismissed; on the second, the one-day offer shows exactly one InMobi
		// interstitial and saves setting 2 with today's date.
		host.tap(159, 183);
		assertFalse(screen.popupGroup.isVisible());
		tapAds();
		int shown = InMobiInterstitial.shownCount;
		host.tap(55, 192);
		assertFalse(screen.popupGroup.isVisible());
		assertEquals(shown + 1, InMobiInterstitial.shownCount);
		assertEquals(2, MainGame.saveStore.loadSettings().ads);
		assertEquals(today(), MainGame.saveStore.loadSettings().adsDate);
		assertFalse(bannerShown());

		restart();
		assertEquals(2, MainGame.saveStore.loadSettings().ads);
		// Backdating adsDate by one makes the stored date differ from today, so the next start
		// returns ads to setting 0 with the banner back.
		MainGame.dailyRecord.adsDate = today() - 1;
		MainGame.saveStore.saveSettings(MainGame.dailyRecord);
		restart();
		assertAds(0, true);
	}

	@Test
	public void ownedRemoveAdsAtStartTurnsTheAdsOff() {
		// A remove_ads purchase already owned for the device is enough: the billing check at start
		// alone turns the ads off.
		BillingHelper.addOwnedPurchase("remove_ads", GameHost.DEVICE_ID);
		restart();
		assertAds(1, false);
	}

	@Test
	public void interstitialsShowAtGameOverOnlyWhileAdsAreOn() {
		Player player = new Player(host);
		player.pickTable(12);
		player.tapPlay();
		int shown = AdBuddiz.shownCount;
		// With ads on, a missed first block reaches game over and shows at least one AdBuddiz
		// interstitial.
		player.missFirstBlock();
		assertTrue(host.until(player::gameOverShown, 5));
		assertTrue(AdBuddiz.shownCount > shown);

		// After the paid purchase, neither a miss nor a crash shows an interstitial from either
		// network.
		BillingHelper.payNextPurchase();
		tapAds();
		assertAds(1, false);
		shown = AdBuddiz.shownCount;
		int inMobiShown = InMobiInterstitial.shownCount;
		player.tapPlay();
		player.missFirstBlock();
		assertTrue(host.until(player::gameOverShown, 5));
		player.tapPlay();
		player.crashOnFirstWrongBlock(12);
		assertTrue(host.until(player::gameOverShown, 5));
		assertEquals(shown, AdBuddiz.shownCount);
		assertEquals(inMobiShown, InMobiInterstitial.shownCount);
	}

	@Test
	public void failedBannerMakesWayForTheSecondNetwork() {
		MoPubView banner = null;
		for (int i = 0; i < adLayout().getChildCount(); i++) {
			View child = adLayout().getChildAt(i);
			if (child instanceof MoPubView) {
				banner = (MoPubView) child;
			}
		}
		// A NO_FILL failure must leave the AdView as the top child, in the failed banner's place.
		banner.getBannerAdListener().onBannerFailed(banner, MoPubErrorCode.NO_FILL);
		View last = adLayout().getChildAt(adLayout().getChildCount() - 1);
		assertTrue(last instanceof AdView);
	}
}
