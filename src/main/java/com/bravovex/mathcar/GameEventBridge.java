package com.bravovex.mathcar;

import com.bravovex.callbacks.GameListener;
import com.bravovex.game.MainGame;

/**
 * The launcher's side of the game's events: the purchase message, the ad moments of a round and
 * the popup's one-day offer. Calls that touch Android views run on the UI thread.
 */
final class GameEventBridge implements GameListener {
	final AndroidLauncher launcher;

	GameEventBridge(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onGameOver() {
	}

	/**
	 * The car crashed or the block was missed; this also comes once at a miss with ads off.
	 */
	@Override
	public final void onStart() {
		showInterstitialWhileAdsOn();
	}

	/**
	 * After game over, sent only while ads are on.
	 */
	@Override
	public final void onPause() {
		showInterstitialWhileAdsOn();
	}

	@Override
	public final void onScore() {
	}

	@Override
	public final void onMessage(String data) {
		if ("BuyIAP".equals(data)) {
			launcher.uiHandler.post(launcher::buyRemoveAds);
		}
	}

	/**
	 * The popup's one day without ads, granted by InMobiListener once the interstitial is watched.
	 */
	@Override
	public final void onRestart() {
		launcher.uiHandler.post(launcher::showInMobiInterstitial);
	}

	@Override
	public final void onClose() {
	}

	private void showInterstitialWhileAdsOn() {
		if (MainGame.dailyRecord.ads == 0) {
			launcher.uiHandler.post(launcher::showInterstitial);
		}
	}
}
