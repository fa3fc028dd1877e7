package com.bravovex.mathcar.billing;

/** Stand-in for the in-app billing setup callback. */
public interface SetupCallback {
	void onSetupFinished(BillingResult result);
}
