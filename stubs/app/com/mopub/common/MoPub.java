package com.mopub.common;

/** Stand-in for the MoPub SDK's global settings: location settings are ignored (no network here). */
public class MoPub {
	public enum LocationAwareness { NORMAL, TRUNCATED, DISABLED }

	public static void setLocationAwareness(LocationAwareness awareness) {
	}

	public static void setLocationPrecision(int precision) {
	}
}
