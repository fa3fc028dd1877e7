package com.bravovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bravovex.mathcar.GameHost;

/**
 * Plays the game through its host as a person would: scrolls the picker, taps the buttons and the
 * three zones at their places in the 320x480 world.
 */
final class Player {
	static final float[] ZONE_X = {66, 160, 254};
	final GameHost host;
	final GameScreen screen;

	Player(GameHost host) {
		this.host = host;
		this.screen = host.screen();
	}

	/**
	 * Lets the intro nudge end, scrolls the picker near the table's row, waits for the snap and checks
	 * the number in the middle of the pane.
	 */
	void pickTable(int table) {
		host.run(2.3);
		screen.scorePane.setScrollY((table - 1) * 40 + 12);
		assertTrue(host.until(() -> screen.scorePane.getScrollY() == (table - 1) * 40, 5));
		// the snap itself moves the pane, so the buttons wait for it to rest once more
		assertTrue(host.until(() -> !screen.inputEnabled, 1));
		assertTrue(host.until(() -> screen.inputEnabled, 2));
		assertEquals(table, screen.currentRank.intValue());
		assertTrue(host.until(() -> screen.scorePane.getVisualScrollY() == screen.scorePane.getScrollY(), 2));
		Vector2 middle = screen.scorePane.localToStageCoordinates(
				new Vector2(screen.scorePane.getWidth() / 2, screen.scorePane.getHeight() / 2));
		Label row = (Label) screen.scorePane.getStage().hit(middle.x, middle.y, false);
		assertEquals(String.valueOf(table), row.getText().toString());
	}

	void tapPlay() {
		host.tap(270, 190);
	}

	void tapHome() {
		host.tap(50, 190);
	}

	/** The pause button in a round, the close button in the demo. */
	void tapTopLeft() {
		host.tap(55, 460);
	}

	/** Taps the zone of lane -1, 0 or 1. */
	void tapZone(int lane) {
		host.tap(ZONE_X[lane + 1], 300);
	}

	static FloatingLabel block(int index) {
		FloatingLabel[] lanes = {GameScreen.lane1Score, GameScreen.lane2Score, GameScreen.lane3Score,
				GameScreen.lane4Score};
		return lanes[index % 4];
	}

	/** Waits for block index to spawn, then steers to its lane once the block before it has passed. */
	void meet(int index) {
		assertTrue(host.until(() -> GameScreen.questionIndex > index
				&& (index == 0 || !block(index - 1).isVisible() || block(index - 1).getY() < -20), 6));
		int lane = Integer.signum(LevelGenerator.getOffsetAt(index));
		if (lane != GameScreen.laneIndex) {
			tapZone(lane);
		}
		assertEquals(lane, GameScreen.laneIndex);
	}

	/** Whether block index is the answer when it spawns: table x the step reached so far. */
	static boolean isAnswer(int table, int index) {
		int step = 1;
		for (int i = 0; i < index; i++) {
			if (LevelGenerator.getPositionAt(i) == table * step) {
				step++;
			}
		}
		return LevelGenerator.getPositionAt(index) == table * step;
	}

	/** Catches the answers up to the first wrong block, then catches that one; gives the score. */
	int crashOnFirstWrongBlock(int table) {
		int index = 0;
		while (isAnswer(table, index)) {
			meet(index);
			int caught = index + 1;
			assertTrue(host.until(() -> GameScreen.score == caught, 4));
			index++;
		}
		meet(index);
		assertTrue(host.until(() -> GameScreen.frozen, 4));
		return index;
	}

	/** Leaves the first block, the answer, to fall past the car. */
	void missFirstBlock() {
		if (LevelGenerator.getOffsetAt(0) == 0) {
			tapZone(-1);
		}
		assertTrue(host.until(() -> GameScreen.frozen, 5));
	}

	boolean gameOverShown() {
		return screen.screenMode == ScreenType.Main && screen.gameOverBanner.isVisible();
	}
}
