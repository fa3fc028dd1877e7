/*
 * Click handler that opens the rating page through the static GameScreen.openRatingPage whenever
 * its actor is clicked.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RateListener extends ClickListener {
	final GameScreen screen;

	RateListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		GameScreen.openRatingPage();
	}
}
