package com.facebook.android;

/** Stand-in for the Facebook Android SDK's error. */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
