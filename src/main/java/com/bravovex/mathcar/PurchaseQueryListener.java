/*
 * Applies the remove_ads inventory result. When the purchase exists and its payload matches this
 * device, ads are hidden and MainGame.pauseGame runs; otherwise ads are shown and resumeGame runs.
 */
package com.bravovex.mathcar;

import com.bravovex.mathcar.billing.BillingResult;
import com.bravovex.mathcar.billing.Inventory;
import com.bravovex.mathcar.billing.Purchase;
import com.bravovex.mathcar.billing.QueryCallback;

final class PurchaseQueryListener implements
		QueryCallback {
	final AndroidLauncher launcher;

	PurchaseQueryListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onQueryFinished(
			BillingResult result, Inventory inventory) {
		// The inventory is stored before the failure check, so it is kept even when the query
		// failed.
		launcher.inventory = inventory;

		if (launcher.iapHelper == null || result.isFailure()) {
			return;
		}
		Purchase purchase = inventory.getPurchase("remove_ads");
		if (purchase != null) {
			// A found purchase is consumed and any exception is ignored; the local purchase object
			// is still checked below.
			try {
				launcher.iapHelper.ensureReady();
				launcher.iapHelper.consumeAsync(
						launcher.inventory.getPurchase("remove_ads"),
						launcher.setupListener);
			} catch (Exception e) {

			}
		}
		launcher.adsRemoved = purchase != null && AndroidLauncher.isRemoveAdsPurchase(purchase);
		if (launcher.adsRemoved) {
			launcher.hideAdView();
			launcher.gameInstance.pauseGame();
		} else {
			launcher.showAdView();
			launcher.gameInstance.resumeGame();
		}
	}
}
