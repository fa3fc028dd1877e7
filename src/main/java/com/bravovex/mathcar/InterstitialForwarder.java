package com.bravovex.mathcar;

import com.bravovex.callbacks.AdsListener;

final class InterstitialForwarder implements AdsListener {
	final AndroidLauncher launcher;
	InterstitialForwarder(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	@Override
	public final void onFinish() {
		launcher.loginFacebook();
	}
}
