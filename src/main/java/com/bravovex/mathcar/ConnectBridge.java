/*
 * Each onFinish starts the launcher's Facebook login; the bridge keeps no state apart from the
 * launcher.
 */
package com.bravovex.mathcar;

import com.bravovex.callbacks.FinishListener;

final class ConnectBridge implements FinishListener {
	final AndroidLauncher launcher;
	ConnectBridge(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	@Override
	public final void onFinish() {
		launcher.loginFacebook();
	}
}
