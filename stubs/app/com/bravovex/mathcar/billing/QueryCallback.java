package com.bravovex.mathcar.billing;

/** Stand-in for the in-app billing inventory query callback. */
public interface QueryCallback {
	void onQueryFinished(BillingResult result, Inventory inventory);
}
