/*
 * No listener callback ever fires here, unlike MoPub's view, which reports loads and failures.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the MoPub SDK's banner view: a plain view; loadAd() fetches nothing (no network here). */
public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setTesting(boolean testing) {
	}

	public void loadAd() {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public BannerAdListener getBannerAdListener() {
		return listener;
	}

	public void destroy() {
		listener = null;
		removeAllViews();
	}
}
