/*
 * Click handler that restarts play by calling startGame, the same entry point PlayListener uses.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RestartListener extends ClickListener {
	final GameScreen screen;

	RestartListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.startGame();
	}
}
