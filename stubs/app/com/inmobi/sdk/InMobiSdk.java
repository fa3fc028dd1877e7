package com.inmobi.sdk;

import android.content.Context;

/** Stand-in for the InMobi SDK's initialisation (no network here). */
public class InMobiSdk {
	public static void init(Context context, String accountId) {
	}
}
