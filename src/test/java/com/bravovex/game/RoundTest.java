/*
 * Drives one round at times table 12 through Player, which taps the host's rendered screen, and
 * checks the game's static state, widgets and saved score after catching, crashing, missing,
 * pausing, going home and restarting. Every test starts the same way: a fresh host against a stub
 * server, table 12 picked and play tapped, so the round is already running.
 */
package com.bravovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.bravovex.host.GameServerStub;
import com.bravovex.mathcar.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A round from the play button, its two endings, pause, resume, home and restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class RoundTest {
	GameServerStub server;
	GameHost host;
	Player player;
	GameScreen screen;

	@Before
	public void startAtTable12() throws Exception {
		server = new GameServerStub();
		host = GameHost.start(server);
		player = new Player(host);
		screen = host.screen();
		// pickTable waits for the picker's snap and for input to come back on, so the play tap
		// lands after the menu has settled.
		player.pickTable(12);
		player.tapPlay();
		assertSame(ScreenType.Game, screen.screenMode);
		assertSame(GameState.RESUME, GameScreen.gameState);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Steers under block 0 and allows 4 real seconds for the score to reach 1; block 0 is the
	 * answer because it carries 12 = 12 x 1.
	 */
	void catchFirstBlock() {
		player.meet(0);
		assertTrue(host.until(() -> GameScreen.score == 1, 4));
	}

	@Test
	public void zonesMoveTheCarAndTheAnswerScores() {
		assertEquals(12, LevelGenerator.getPositionAt(0));
		// Lanes -1, 0 and 1 index this array as lane + 1.
		float[] laneX = {GameScreen.leftLaneX, GameScreen.carX, GameScreen.rightLaneX};
		for (int lane : new int[] {-1, 0, 1}) {
			player.tapZone(lane);
			assertEquals(lane, GameScreen.laneIndex);
			// 0.45 real seconds of frames let the car slide into the lane before its x is checked
			// to within 0.01.
			host.run(0.45);
			assertEquals(laneX[lane + 1], GameScreen.carActor.getX(), 0.01f);
		}
		catchFirstBlock();
		assertEquals("12", Player.block(0).getText().toString());
		assertEquals("1", GameScreen.scoreLabel.getText().toString());
		assertEquals("Score : 1", GameScreen.overlayScoreLabel.getText().toString());
		// The step the next answer needs: 2 after one catch, the same count isAnswer keeps.
		assertEquals("2", GameScreen.bonusStepLabel.getText().toString());
	}

	@Test
	public void wrongCatchCrashesIntoGameOverAndSavesTheScore() {
		// The returned number of answers caught before the wrong block is also the score that
		// should be saved.
		int score = player.crashOnFirstWrongBlock(12);
		assertTrue(Flipper.flipping);
		assertTrue(host.until(player::gameOverShown, 5));
		assertEquals("Score : " + score, GameScreen.overlayScoreLabel.getText().toString());
		assertTrue(screen.homeButton.isVisible() && screen.restartButton.isVisible());
		assertFalse(screen.playButton.isVisible());
		// The crash ending saves the round's score as table 12's own best.
		assertEquals(score, MainGame.highScoreStore.getTable(12).myScore);
		assertEquals("Your Best : " + score, screen.yourBestLabel.getText().toString());
	}

	/**
	 * Shared ending: a miss shows the game-over image at once, block 0 drops below half alpha
	 * within a second, then the overlay comes up.
	 */
	void missFirstBlock() {
		player.missFirstBlock();
		assertTrue(GameScreen.gameOverImage.isVisible());
		assertTrue(host.until(() -> Player.block(0).getColor().a < 0.5f, 1));
		assertTrue(host.until(player::gameOverShown, 5));
	}

	@Test
	public void missBlinksTheAnswerIntoGameOver() {
		missFirstBlock();
		assertEquals("Score : 0", GameScreen.overlayScoreLabel.getText().toString());
		// A missed first block saves 0 over the -1 that an unplayed table holds.
		assertEquals(0, MainGame.highScoreStore.getTable(12).myScore);
		assertEquals("Your Best : 0", screen.yourBestLabel.getText().toString());
	}

	@Test
	public void pausePlayResumesAndHomeSavesTheRound() {
		catchFirstBlock();
		player.tapTopLeft();
		assertSame(ScreenType.Main, screen.screenMode);
		assertSame(GameState.PAUSE, GameScreen.gameState);
		assertTrue(screen.gamePausedBanner.isVisible() && screen.homeButton.isVisible()
				&& screen.playButton.isVisible());
		// Pausing alone saves nothing, so the table still holds -1.
		assertEquals(-1, MainGame.highScoreStore.getTable(12).myScore);

		player.tapPlay();
		assertSame(ScreenType.Game, screen.screenMode);
		assertSame(GameState.RESUME, GameScreen.gameState);
		// Resuming keeps the score from before the pause.
		assertEquals(1, GameScreen.score.intValue());

		player.tapTopLeft();
		// Going home from the pause saves the score of 1 as the table's best.
		player.tapHome();
		assertFalse(screen.gamePausedBanner.isVisible());
		assertTrue(screen.logoImage.isVisible() && screen.howToPlayButton.isVisible());
		assertFalse(screen.homeButton.isVisible());
		assertEquals(1, MainGame.highScoreStore.getTable(12).myScore);
	}

	@Test
	public void restartAfterGameOverPlaysTheSameTableAgain() {
		// The texture count is taken before the round so that the restart can be checked for
		// adding none.
		int textures = Texture.getNumManagedTextures();
		missFirstBlock();
		player.tapPlay();
		assertSame(ScreenType.Game, screen.screenMode);
		assertEquals(12, screen.currentRank.intValue());
		assertEquals(0, GameScreen.score.intValue());
		assertFalse(GameScreen.frozen);
		assertEquals(12, LevelGenerator.getPositionAt(0));
		assertEquals(textures, Texture.getNumManagedTextures());
		// The restart leaves exactly one listener on the car.
		assertEquals(1, GameScreen.carActor.getListeners().size);
	}
}
