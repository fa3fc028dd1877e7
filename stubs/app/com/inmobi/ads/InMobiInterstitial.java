package com.inmobi.ads;

import android.content.Context;

/** Stand-in for the InMobi SDK's interstitial: load() readies it at once, show() counts a show (no network here). */
public class InMobiInterstitial {
	public interface InterstitialAdListener {
		void onAdLoadSucceeded(InMobiInterstitial ad);
		void onAdDismissed(InMobiInterstitial ad);
	}

	/** How many interstitials were shown (read by tests). */
	public static int shownCount = 0;

	private final InterstitialAdListener listener;
	private boolean ready;

	public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		ready = true;
		listener.onAdLoadSucceeded(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) {
			return;
		}
		shownCount++;
		ready = false;
		listener.onAdDismissed(this);
	}
}
