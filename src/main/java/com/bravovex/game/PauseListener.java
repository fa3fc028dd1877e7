/*
 * Pause button handler that, once the screen is ready, sets the game state to PAUSE and turns the
 * overlay into a paused menu. It shows the paused banner, the score, the home button and the play
 * button, hides the logo, the game-over banner, how-to-play and restart, and pauses the background
 * music.
 */
package com.bravovex.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class PauseListener extends ClickListener {
	final GameScreen screen;

	PauseListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		// Clicks made before GameScreen.ready is set change nothing.
		if (GameScreen.ready) {
			screen.resultShown=true;
			screen.logoImage.setVisible(false);
			screen.gameOverBanner.setVisible(false);
			screen.gamePausedBanner.setVisible(true);
			GameScreen.overlayScoreLabel.setVisible(true);
			GameScreen.gameState = GameState.PAUSE;
			screen.screenMode = ScreenType.Main;
			// Placing selectImage one step above scorePane draws the select background in front of
			// the score pane.
			screen.selectImage.setZIndex(screen.scorePane.getZIndex() + 1);
			TextureRegionDrawable trd = new TextureRegionDrawable(
					new TextureRegion(screen.selectBgTexture));
			screen.selectImage.setDrawable(trd);
			screen.gameInProgress = true;
			screen.howToPlayButton.setVisible(false);
			screen.homeButton.setVisible(true);
			screen.playButton.setVisible(true);
			screen.restartButton.setVisible(false);
			GameScreen.bgMusic.pause();
		}
	}
}
