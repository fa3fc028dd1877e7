/*
 * Reacts to billing setup. On success, and only if the helper exists, it queries the remove_ads
 * purchase, and launcher.inventoryListener handles the result; a failed setup stops here.
 */
package com.bravovex.mathcar;

import com.bravovex.mathcar.billing.BillingResult;
import com.bravovex.mathcar.billing.SetupCallback;

import java.util.ArrayList;
import java.util.List;

final class InventoryListener implements SetupCallback {
	final AndroidLauncher launcher;
	InventoryListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onSetupFinished(BillingResult result) {
		if (!result.isSuccess()) {
			return;
		}
		if (launcher.iapHelper == null) {
			return;
		}
		List<String> skuNames = new ArrayList<String>();
		skuNames.add("remove_ads");
		launcher.iapHelper.queryInventoryAsync(skuNames,
				launcher.inventoryListener);

	}
}
