/*
 * Android activity that hosts the libGDX game inside a RelativeLayout and layers ads, Facebook
 * login and in-app billing around it. onCreate adds the game view and posts DelayedStartTask one
 * second later. That task creates the banner, the billing helper, the InMobi interstitial and the
 * bridges into MainGame, so until it runs, asyncFacebook, iapHelper and interstitialAd are null.
 * Listener classes in this package read and write package-private fields such as adsRemoved and
 * inventory, and call the show and hide methods here. A MoPub banner is tried first and replaced
 * by an AdView if it fails.
 */
package com.bravovex.mathcar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bravovex.game.MainGame;
import com.bravovex.mathcar.billing.BillingHelper;
import com.bravovex.mathcar.billing.ConsumeCallback;
import com.bravovex.mathcar.billing.Inventory;
import com.bravovex.mathcar.billing.Purchase;
import com.bravovex.mathcar.billing.PurchaseCallback;
import com.bravovex.mathcar.billing.QueryCallback;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AndroidLauncher extends AndroidApplication implements
		MoPubInterstitial.InterstitialAdListener,
		MoPubView.BannerAdListener {
	private static String facebookAppId = "";
	Facebook facebook = new Facebook(facebookAppId);
	AsyncFacebookRunner asyncFacebook;
	boolean testingAds = false;
	boolean bannerFailed = false;
	boolean interstitialFailed = false;
	boolean interstitialLoaded = false;
	boolean interstitialShown = false;
	String pendingText = "";
	View gameView;
	/**
	 * Replaced by the device's ANDROID_ID in DelayedStartTask; buyRemoveAds sends it as the
	 * purchase payload, and isRemoveAdsPurchase compares against it.
	 */
	static String deviceId = "deviceID";
	RelativeLayout adLayout;
	InMobiInterstitial interstitialAd;
	MainGame gameInstance;
	Handler uiHandler;
	boolean adsRemoved = false;
	QueryCallback inventoryListener = new PurchaseQueryListener(this);

	PurchaseCallback purchaseListener = new PurchaseResultListener(this);
	ConsumeCallback setupListener = new SetupListener(this);
	MoPubView bannerView;
	private AdView adView;
	public String accessToken;
	/**
	 * Returns the Base64 text of value encrypted with AES/CBC under a key made from the first 16
	 * UTF-8 bytes of key, which Arrays.copyOf zero-pads when the key is shorter; any exception is
	 * printed and null is returned.
	 */
	public static String encryptAes(String value,String key) {
	    String out = null;

	    try {
	        byte[] raw = key.getBytes("UTF-8");
	        raw = Arrays.copyOf(raw, 16);
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	        byte [] iv = new byte[16];
	        byte[] ivBytes = Arrays.copyOf(iv, 16);
	        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);        
	        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), ivSpec);
	        byte [] result = cipher.doFinal(value.getBytes());
	        // Base64.DEFAULT wraps long output and ends it with a newline, which NetworkBridge
	        // trims before sending.
	        out = Base64.encodeToString(result, Base64.DEFAULT);
	        
	    }
	    catch (Exception ex) {
	        System.out.println("[Exception]:" + ex.getMessage());
	    }

	    return out;
	}
	public final String encoding = "UTF-8";
	/**
	 * A purchase counts for this device only when its developer payload equals the current
	 * deviceId, the same value buyRemoveAds sends.
	 */
	static boolean isRemoveAdsPurchase(Purchase p) {
		return p.getDeveloperPayload().equals(deviceId);
	}
	/**
	 * Inverse of encryptAes: decodes the Base64 text, decrypts it with the same key derivation and
	 * IV, and returns null after printing any exception.
	 */
	public static String decryptAes(String value,String key) {
	    String ret = null;
	    try {
	              
	            byte[] keyBytes = key.getBytes("UTF-8");
	            keyBytes = Arrays.copyOf(keyBytes, 16); // use only first 128 bit
	            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	            byte [] iv = new byte[16];
	            byte[] ivBytes = Arrays.copyOf(iv, 16);
	            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes); 
	            SecretKey key1 = new SecretKeySpec(keyBytes, "AES");
	            cipher.init(Cipher.DECRYPT_MODE, key1,ivSpec);
	            byte[] bytes = Base64.decode(value, Base64.DEFAULT); 
	      
	            ret = new String(cipher.doFinal(bytes));
	    } catch (Exception ex) {
	        System.out.println("[Exception]:" + ex.getMessage());  
	    }
	    return ret; 
	}
	BillingHelper iapHelper;
	Inventory inventory;

	/**
	 * A call while the ad is not ready only starts loading it, so the ad appears on a later call;
	 * interstitialAd must already have been created by DelayedStartTask.
	 */
	final void showInMobiInterstitial() {
		if (interstitialAd.isReady()) {
			interstitialAd.show();
		} else {
			interstitialAd.load();
		}
	}

	/**
	 * purchaseListener receives the outcome, and onActivityResult forwards the billing activity's
	 * result to iapHelper.
	 */
	public final void buyRemoveAds() {
		String payload = deviceId;
		iapHelper.ensureReady();
		iapHelper.launchPurchaseFlow(this, "remove_ads", "inapp",
			purchaseListener, payload);
	}


	/**
	 * FacebookLoginListener parses the profile response and logs the user into MainGame with this
	 * token.
	 */
	public final void requestFacebookProfile(final String accessToken) {
		asyncFacebook.request("", new FacebookLoginListener(
				this, accessToken));
	}

	public final void showInterstitial() {
		if (AdBuddiz.isReadyToShowAd(this)) {
			AdBuddiz.showAd(this); // this = current Activity
		}
		AdBuddiz.cacheAds(this); // this = current Activity
	}

	public final void showToast(String output) {
		if (!bannerFailed) {
			return;
		}
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, output, duration);
		toast.show();
	}

	/**
	 * Results come back through onActivityResult, which passes them to facebook.authorizeCallback.
	 */
	public final void loginFacebook() {
		facebook.authorize(
				this,
				new String[] { "public_profile",
						"user_friends" }, new FacebookAuthListener(this));
	}

	/**
	 * bringToFront moves the game view to the top of the layout's children, so it covers the
	 * banner.
	 */
	public final void hideAdView() {
		gameView.bringToFront();
	}

	/**
	 * The MoPub banner is preferred; once onBannerFailed has cleared it, the AdView is raised
	 * instead.
	 */
	public final void showAdView() {
		if (bannerView != null) {
			bannerView.bringToFront();
		} else if (adView != null) {
			adView.bringToFront();
		}			
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// Facebook sees every result first; billing results are forwarded only after
		// DelayedStartTask has created iapHelper.
		facebook.authorizeCallback(request, response, data);
		if (iapHelper == null) {
			return;
		}
		iapHelper.handleActivityResult(request, response, data);
	}

	@Override
	public void onBannerClicked(MoPubView arg0) {
	}

	@Override
	public void onBannerCollapsed(MoPubView arg0) {

	}

	@Override
	public void onBannerExpanded(MoPubView arg0) {

	}

	@Override
	public void onBannerFailed(MoPubView arg0, MoPubErrorCode arg1) {
		showToast("Failed");	
		showToast("SetUp");
		// The failed MoPub banner is detached, destroyed and nulled, so showAdView falls back to
		// the AdView built next, placed at the same full-width bottom position.
		bannerView.setBannerAdListener(null);
		bannerView.destroy();
		bannerView = null;
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("");
		AdRequest ad = new AdRequest.Builder().build();
		adView.loadAd(ad);			
		RelativeLayout.LayoutParams wrapParams1 = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		wrapParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		wrapParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adLayout.addView(adView, wrapParams1);		
	}

	@Override
	public void onBannerLoaded(MoPubView v) {
		showToast("Loaded");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		adLayout = new RelativeLayout(this);
		setContentView(adLayout);
		uiHandler = new Handler();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		gameInstance = new MainGame();
		// Set before the game view is initialized, so the value is already 1 when create copies it
		// into the screen's rank.
		MainGame.tableNumber = 1;
		gameView = initializeForView(gameInstance, config);
		adLayout.addView(gameView);
		
		 DelayedStartTask delayedStart = new DelayedStartTask(this);
		 
		 // Ads, billing and social setup are deferred by 1000 ms through a Handler on this thread,
		 // so they run on the UI thread after the game view is in place.
		 new Handler().postDelayed(delayedStart, 1000);

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial arg0) {

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial arg0) {

	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial arg0, MoPubErrorCode arg1) {
		showToast("Interstitial Failed");
		interstitialFailed = true;
	}
	
	@Override
	public void onInterstitialLoaded(MoPubInterstitial arg0) {
		interstitialLoaded = true;
		showToast("Interstitial Loaded");
	}
	
	@Override
	public void onInterstitialShown(MoPubInterstitial arg0) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
