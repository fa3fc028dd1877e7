package com.bravovex.mathcar;

import com.bravovex.callbacks.FinishListener;

final class InterstitialForwarder implements FinishListener {
	final AndroidLauncher launcher;
	InterstitialForwarder(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	@Override
	public final void onFinish() {
		launcher.loginFacebook();
	}
}
