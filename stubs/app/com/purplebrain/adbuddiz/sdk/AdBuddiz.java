package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/** Stand-in for the AdBuddiz SDK: cacheAds() caches an ad at once, showAd() counts a show (no network here). */
public class AdBuddiz {
	/** How many ads were shown (read by tests). */
	public static int shownCount = 0;

	private static boolean cached;

	public static void setPublisherKey(String key) {
	}

	public static void cacheAds(Activity activity) {
		cached = true;
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return cached;
	}

	public static void showAd(Activity activity) {
		if (!cached) {
			return;
		}
		shownCount++;
		cached = false;
	}
}
