package com.bravovex.mathcar.billing;

/** Stand-in for the in-app billing consume callback. */
public interface ConsumeCallback {
	void onConsumeFinished();
}
