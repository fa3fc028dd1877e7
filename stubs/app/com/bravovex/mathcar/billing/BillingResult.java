package com.bravovex.mathcar.billing;

/** Stand-in for the in-app billing result: a success or a failure (no store here). */
public class BillingResult {
	private final boolean success;

	public BillingResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
