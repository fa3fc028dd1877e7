package com.bravovex.mathcar.billing;

/** Stand-in for an in-app billing purchase: a sku and its developer payload. */
public class Purchase {
	private final String sku;
	private final String payload;

	public Purchase(String sku, String payload) {
		this.sku = sku;
		this.payload = payload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return payload;
	}
}
