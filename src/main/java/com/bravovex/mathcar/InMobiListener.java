package com.bravovex.mathcar;

import com.bravovex.game.MainGame;
import com.inmobi.ads.InMobiInterstitial;

/**
 * The one-day offer's interstitial: once it has been watched, the day without ads is granted.
 */
final class InMobiListener implements InMobiInterstitial.InterstitialAdListener {
	final AndroidLauncher launcher;

	InMobiListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onAdLoadSucceeded(InMobiInterstitial ad) {
	}

	@Override
	public final void onAdDismissed(InMobiInterstitial ad) {
		MainGame.saveDailyRecord();
		launcher.hideAdView();
	}
}
