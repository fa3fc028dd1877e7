package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook Android SDK's session: authorize() signs in the account given to
 * signIn() (tests call it), or reports a cancel when none was.
 */
public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);
		void onCancel();
	}

	/** Where the sign-in service's graph is; tests point it at a local server. */
	public static String graphUrl = "https://graph.facebook.com/";

	private static String signedInToken;

	private String accessToken;

	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		String token = signedInToken;
		if (token == null) {
			listener.onCancel();
			return;
		}
		accessToken = token;
		Bundle values = new Bundle();
		values.putString("access_token", token);
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public static void signIn(String token) {
		signedInToken = token;
	}

	public static void signOut() {
		signedInToken = null;
	}
}
