/*
 * Click handler that takes the shared game screen back to its menu by calling showMenu on each
 * click.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class HomeListener extends ClickListener {
	final GameScreen screen;

	HomeListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.showMenu();
	}
}
