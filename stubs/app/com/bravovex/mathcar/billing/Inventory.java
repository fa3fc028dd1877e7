package com.bravovex.mathcar.billing;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the in-app billing inventory: the owned purchases among the queried skus. */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory(Map<String, Purchase> owned) {
		purchases.putAll(owned);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
