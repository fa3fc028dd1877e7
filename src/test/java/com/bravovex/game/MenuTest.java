/*
 * Drives the menu through taps on a host whose stub server already holds a best of 30 for table
 * 12. Placeholders appear for a table with no data, the demo runs the fixed pattern, and option
 * toggles are checked both on screen and in the saved settings that a fresh host reads back.
 */
package com.bravovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravovex.host.GameServerStub;
import com.bravovex.mathcar.GameHost;
import com.bravovex.storage.SettingsData;
import com.bravovex.storage.TableRecord;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The table picker, how to play, the option buttons and rate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class MenuTest {
	GameServerStub server;
	GameHost host;
	Player player;
	GameScreen screen;

	@Before
	public void start() throws Exception {
		server = new GameServerStub();
		server.setBest(12, "77", "Ann", 30);
		host = GameHost.start(server);
		player = new Player(host);
		screen = host.screen();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void pickedTableShowsItsBestPlayerAndOwnBest() {
		// Waits until the server's best has reached the local store before adding an own score of
		// 9 through updateMyScore.
		assertTrue(host.until(() -> MainGame.highScoreStore.getTable(12).highScore == 30, 3));
		TableRecord own = new TableRecord();
		own.tableNumber = 12;
		own.myScore = 9;
		MainGame.highScoreStore.updateMyScore(own);

		player.pickTable(12);
		assertEquals("Ann", screen.bestNameLabel.getText().toString());
		assertEquals("Score : 30", screen.bestScoreLabel.getText().toString());
		assertEquals("Your Best : 9", screen.yourBestLabel.getText().toString());

		// Table 64 has no server score and no own score, so every label falls back to its
		// placeholder.
		player.pickTable(64);
		assertEquals("Be the first to set", screen.bestNameLabel.getText().toString());
		assertEquals("Score : -", screen.bestScoreLabel.getText().toString());
		assertEquals("Your Best : -", screen.yourBestLabel.getText().toString());
	}

	@Test
	public void howToPlayRunsTheDemoAndCloseReturnsToTheMenu() {
		host.tap(50, 190);
		assertSame(ScreenType.Game, screen.screenMode);
		assertTrue(GameScreen.isDemo);
		// The demo builds the fixed pattern with step 1, so the positions equal the pattern's
		// multipliers.
		assertEquals(Arrays.asList(1, 3, 2, 3, 2, 3, 4, 4), LevelGenerator.positions);
		assertTrue(host.until(() -> GameScreen.touchHint.isVisible(), 3));
		assertTrue(GameScreen.hintImage.isVisible());
		// the scripted steering: right, left, back to the middle
		assertTrue(host.until(() -> GameScreen.laneIndex == 1, 10));
		// Each wait starts where the previous one ended, so the lanes must follow in exactly this
		// order.
		assertTrue(host.until(() -> GameScreen.laneIndex == -1, 2));
		assertTrue(host.until(() -> GameScreen.laneIndex == 0, 2));

		// Closing from the demo must both return to the menu and clear isDemo, or the zone
		// listeners would keep ignoring taps.
		player.tapTopLeft();
		assertSame(ScreenType.Main, screen.screenMode);
		assertFalse(GameScreen.isDemo);
		assertTrue(screen.playButton.isVisible() && screen.howToPlayButton.isVisible());
	}

	@Test
	public void optionButtonsFlipAndKeepTheirSettings() {
		// Two taps switch music and sound off; both the saved 0 values and the off icons are
		// checked.
		host.tap(124, 100);
		host.tap(196, 100);
		SettingsData settings = MainGame.saveStore.loadSettings();
		assertEquals(0, settings.music);
		assertEquals(0, settings.sound);
		assertSame(screen.musicOffTexture, AndroidLauncherTest.icon(screen.musicButton));
		assertSame(screen.soundOffTexture, AndroidLauncherTest.icon(screen.soundButton));

		// A new host must rebuild the icons from the saved settings, and toggling music there
		// saves 1 again.
		GameHost restarted = new GameHost();
		GameScreen again = restarted.screen();
		assertSame(again.musicOffTexture, AndroidLauncherTest.icon(again.musicButton));
		assertSame(again.soundOffTexture, AndroidLauncherTest.icon(again.soundButton));
		restarted.tap(124, 100);
		assertEquals(1, MainGame.saveStore.loadSettings().music);
		assertSame(again.musicOnTexture, AndroidLauncherTest.icon(again.musicButton));
	}

	@Test
	public void viewButtonHidesAndShowsTheTableTimesStepLabels() {
		player.tapPlay();
		assertTrue(GameScreen.bonusStepLabel.isVisible());
		// Same toggle as ViewToggleListener: the first tap hides the step and value labels and
		// saves help 1, the second shows them and saves 0.
		host.tap(265, 460);
		assertFalse(GameScreen.bonusStepLabel.isVisible() || screen.bonusValueLabel.isVisible());
		assertEquals(1, MainGame.saveStore.loadSettings().help);
		assertSame(screen.viewOffTexture, AndroidLauncherTest.icon(screen.viewToggleImage));
		host.tap(265, 460);
		assertTrue(GameScreen.bonusStepLabel.isVisible() && screen.bonusSignLabel.isVisible());
		assertEquals(0, MainGame.saveStore.loadSettings().help);
	}

	@Test
	public void rateOpensTheStorePage() {
		host.tap(268, 100);
		// Rate must start a VIEW intent on the Play Store details page; only the prefix is
		// checked, not the package id.
		Intent intent = shadowOf(host.launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
	}
}
