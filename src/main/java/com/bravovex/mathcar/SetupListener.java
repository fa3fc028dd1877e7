/*
 * Receives the consume callback; onConsumeFinished has no effect in either branch.
 */
package com.bravovex.mathcar;

import com.bravovex.mathcar.billing.ConsumeCallback;

final class SetupListener implements ConsumeCallback {
	final AndroidLauncher launcher;

	SetupListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onConsumeFinished() {
		if (launcher.iapHelper == null) {
		}
	}

}
