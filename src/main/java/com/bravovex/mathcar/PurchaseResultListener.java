/*
 * Handles the outcome of buyRemoveAds. A failed result, or a missing billing helper, changes
 * nothing. A purchase whose payload does not match this device shows the ads again, and a matching
 * one sets adsRemoved, calls MainGame.endSession and hides the banner.
 */
package com.bravovex.mathcar;

import com.bravovex.mathcar.billing.BillingResult;
import com.bravovex.mathcar.billing.Purchase;
import com.bravovex.mathcar.billing.PurchaseCallback;

final class PurchaseResultListener implements PurchaseCallback {

	final AndroidLauncher launcher;

	PurchaseResultListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onPurchaseFinished(BillingResult result,
			Purchase purchase) {
		launcher.showToast("Purchase Processing");
		if (launcher.iapHelper == null) {

		} else if (result.isFailure()) {

		} else if (!AndroidLauncher.isRemoveAdsPurchase(purchase)) {
			launcher.adsRemoved = false;
			launcher.showToast("Purchase Failure");
			launcher.showAdView();
		} else {
			launcher.adsRemoved = true;
			launcher.showToast("Purchase Success");
			launcher.gameInstance.endSession();
			launcher.hideAdView();
		}
	}
}
