package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * When clicked, calls screen.toggleSound; keeps no state apart from the screen.
 */
final class OptionsListener extends ClickListener {
	final GameScreen screen;

	OptionsListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.toggleSound();
	}
}
