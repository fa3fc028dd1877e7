/*
 * Turns the Facebook profile response into a UserProfile and logs it into MainGame, together with
 * the access token captured when the request was made. The error callbacks are empty, so those
 * failures never reach MainGame.login.
 */
package com.bravovex.mathcar;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;
import com.bravovex.storage.UserProfile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookLoginListener implements RequestListener {

	final AndroidLauncher launcher;
	private final String accessToken;

	FacebookLoginListener(AndroidLauncher launcher,
			final String accessToken) {
		this.launcher = launcher;
		this.accessToken = accessToken;
	}

	@Override
	public final void onComplete(String response, Object state) {
		try {
			// The token is stored on the launcher before parsing, so it is kept even if the
			// response lacks a field.
			launcher.accessToken = accessToken;
			// org.json's getString throws JSONException for a missing key; the catch below prints
			// the stack trace and skips the login.
			JSONObject jsonUser = new JSONObject(response);
			UserProfile contactSet = new UserProfile();
			String userId = jsonUser.getString("id");
			String userName = jsonUser.getString("name");
			String firstName = jsonUser.getString("first_name");
			String lastName = jsonUser.getString("last_name");
			contactSet.fbUserId = userId;
			contactSet.fbAccessToken = accessToken;
			contactSet.fbUserName = userName;
			contactSet.fbFirstName = firstName;
			contactSet.fbLastName = lastName;
			// Refresh server data here
			launcher.gameInstance.login(contactSet);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public final void onFileNotFoundException(FileNotFoundException e,
			Object state) {

	}

	@Override
	public final void onFacebookError(FacebookError e, Object state) {

	}

	@Override
	public final void onIOException(IOException e, Object state) {

	}

	@Override
	public final void onMalformedURLException(MalformedURLException e,
			Object state) {

	}
}
