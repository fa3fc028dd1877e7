package com.bravovex.game;

import com.badlogic.gdx.utils.Timer.Task;

/**
 * Timer task whose run only sets the shared GameScreen.gameEnding flag.
 */
final class EnableInputTask extends Task {

	final FloatingLabel inputLock;

	EnableInputTask(FloatingLabel il) {
		inputLock = il;
	}

	@Override
	public final void run() {
		GameScreen.gameEnding = true;
	}
}
