package com.bravovex.mathcar.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the in-app billing helper: no store here, so purchases answer unpaid
 * unless a test calls payNextPurchase(); owned purchases are kept statically like a store account.
 * Callbacks run synchronously on the calling thread.
 */
public class BillingHelper {
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean payNext = false;

	public BillingHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(SetupCallback callback) {
		callback.onSetupFinished(new BillingResult(true));
	}

	public void queryInventoryAsync(List<String> skus, QueryCallback callback) {
		Map<String, Purchase> found = new HashMap<String, Purchase>();
		synchronized (owned) {
			for (String sku : skus) {
				if (owned.containsKey(sku)) {
					found.put(sku, owned.get(sku));
				}
			}
		}
		callback.onQueryFinished(new BillingResult(true), new Inventory(found));
	}

	public void ensureReady() {
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType,
			PurchaseCallback cb, String payload) {
		Purchase purchase = null;
		synchronized (owned) {
			if (payNext) {
				payNext = false;
				purchase = new Purchase(sku, payload);
				owned.put(sku, purchase);
			}
		}
		cb.onPurchaseFinished(new BillingResult(purchase != null), purchase);
	}

	public void consumeAsync(Purchase purchase, ConsumeCallback callback) {
		synchronized (owned) {
			if (purchase != null) {
				owned.remove(purchase.getSku());
			}
		}
		callback.onConsumeFinished();
	}

	public boolean handleActivityResult(int request, int response, Intent data) {
		return false;
	}

	/** Test hook: the next launchPurchaseFlow is paid. */
	public static void payNextPurchase() {
		synchronized (owned) {
			payNext = true;
		}
	}

	/** Test hook: the store account owns this purchase. */
	public static void addOwnedPurchase(String sku, String payload) {
		synchronized (owned) {
			owned.put(sku, new Purchase(sku, payload));
		}
	}

	/** Test hook: forget owned purchases and the paid flag. */
	public static void reset() {
		synchronized (owned) {
			owned.clear();
			payNext = false;
		}
	}
}
