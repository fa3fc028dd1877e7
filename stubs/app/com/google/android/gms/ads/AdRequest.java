package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads ad request (no network here). */
public final class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
