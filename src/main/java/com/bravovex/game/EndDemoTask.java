package com.bravovex.game;

import com.badlogic.gdx.utils.Timer.Task;

/**
 * Timer task whose run only sets the shared GameScreen.gameEnding flag, which ends the demo.
 */
final class EndDemoTask extends Task {

	final FloatingLabel label;

	EndDemoTask(FloatingLabel label) {
		this.label = label;
	}

	@Override
	public final void run() {
		GameScreen.gameEnding = true;
	}
}
