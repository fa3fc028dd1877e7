/*
 * Click handler that passes each click to the screen's toggleMusic; this class keeps no music
 * state of its own.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MusicToggleListener extends ClickListener {
	final GameScreen screen;

	MusicToggleListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.toggleMusic();

	}
}
