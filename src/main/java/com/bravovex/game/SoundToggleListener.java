/*
 * Click handler that passes each click to the screen's toggleSound; this class keeps no sound
 * state of its own.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SoundToggleListener extends ClickListener {
	final GameScreen screen;

	SoundToggleListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.toggleSound();
	}
}
