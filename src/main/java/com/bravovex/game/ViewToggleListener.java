/*
 * Handles a click on the view toggle by reading and writing the shared MainGame.dailyRecord,
 * calling back into the GameScreen it holds, and persisting the new setting.
 */
package com.bravovex.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Flips dailyRecord.help, swaps the toggle icon and shows or hides the bonus labels.
 */
final class ViewToggleListener extends ClickListener {
	final GameScreen screen;

	ViewToggleListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		// A help value of 0 pairs with the "on" icon and visible bonus labels, so a click moves to
		// 1, the "off" icon and hidden labels; any nonzero value goes back to 0.
		if (MainGame.dailyRecord.help == 0) {
			TextureRegionDrawable trd = new TextureRegionDrawable(
					new TextureRegion(screen.viewOffTexture));
			screen.viewToggleImage.setDrawable(trd);
			MainGame.dailyRecord.help = 1;
			screen.hideBonusLabels();
		} else {
			TextureRegionDrawable trd = new TextureRegionDrawable(
					new TextureRegion(screen.viewOnTexture));
			screen.viewToggleImage.setDrawable(trd);
			MainGame.dailyRecord.help = 0;
			screen.showBonusLabels();
		}
		// Saves after either branch, so the chosen help value outlasts the screen.
		MainGame.saveStore.saveSettings(MainGame.dailyRecord);
	}
}
