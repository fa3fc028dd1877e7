/*
 * Click handler that starts a game through the screen's startGame, the same method RestartListener
 * calls.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PlayListener extends ClickListener {
	final GameScreen screen;

	PlayListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.startGame();
	}
}
