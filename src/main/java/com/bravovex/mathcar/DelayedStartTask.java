/*
 * Deferred setup for AndroidLauncher, run once from the Handler posted in onCreate. It fills the
 * launcher fields that other methods rely on: the Facebook runner, the MoPub banner at the bottom
 * of the layout, AdBuddiz caching, the three bridges installed on MainGame, the device id, the
 * billing helper and the InMobi interstitial.
 */
package com.bravovex.mathcar;

import android.provider.Settings;
import android.widget.RelativeLayout;

import com.bravovex.mathcar.billing.BillingHelper;
import com.facebook.android.AsyncFacebookRunner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

final class DelayedStartTask implements Runnable {

	
		final AndroidLauncher launcher;
		
		DelayedStartTask(AndroidLauncher launcher) {
			this.launcher = launcher;
		}
		
		@Override
	    public final void run() {
			launcher.asyncFacebook = new AsyncFacebookRunner(launcher.facebook);
			MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
			MoPub.setLocationPrecision(4);
			launcher.bannerView = new MoPubView(launcher);
			launcher.bannerView.setAdUnitId("");

			launcher.bannerView.setTesting(launcher.testingAds);
			launcher.bannerView.loadAd();
			// The launcher receives the banner callbacks, including onBannerFailed, which switches
			// to an AdView.
			launcher.bannerView.setBannerAdListener(launcher);
			
			RelativeLayout.LayoutParams wrapParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			wrapParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			wrapParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);		
			launcher.adLayout.addView(launcher.bannerView, wrapParams1);
			AdBuddiz.setPublisherKey(""); 
			AdBuddiz.cacheAds(launcher);
			launcher.gameInstance.setConnectListener(new ConnectBridge(launcher));
			launcher.gameInstance.setEventListener(new GameEventBridge(launcher));
			launcher.gameInstance.setNetworkListener(new NetworkBridge(launcher));
			// deviceId is replaced before billing setup starts, so the inventory query's payload
			// check compares against this device's id.
			launcher.deviceId = Settings.Secure.getString(launcher.getContext().getContentResolver(),  
		            Settings.Secure.ANDROID_ID);
			launcher.iapHelper = new BillingHelper(launcher, "");
			// On success, InventoryListener queries the remove_ads purchase, which decides whether
			// ads are shown.
			launcher.iapHelper.startSetup(new InventoryListener(launcher));
			InMobiSdk.init(launcher, "");
			// InMobi placement id
			launcher.interstitialAd = new InMobiInterstitial(launcher, 0L, new InMobiListener(launcher));
			launcher.interstitialAd.load();

		}
	}
