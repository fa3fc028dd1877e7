/*
 * After the sign-in dialog completes, requests the profile with the access token read from
 * launcher.facebook at that moment.
 */
package com.bravovex.mathcar;

import android.os.Bundle;

import com.facebook.android.Facebook;

final class FacebookAuthListener implements Facebook.DialogListener {
	final AndroidLauncher launcher;

	FacebookAuthListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onComplete(Bundle values) {
		launcher.requestFacebookProfile(launcher.facebook.getAccessToken());
	}

	/**
	 * Cancelling the dialog leaves everything unchanged.
	 */
	@Override
	public final void onCancel() {
	}
}
