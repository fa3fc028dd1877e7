package com.bravovex.mathcar.billing;

/** Stand-in for the in-app billing purchase flow callback. */
public interface PurchaseCallback {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
