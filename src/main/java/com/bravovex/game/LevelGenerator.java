package com.bravovex.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Tuning values and the pattern lists are static, so every caller shares one current pattern.
 */
public final class LevelGenerator {

	public static String baseUrl = "https://service.example/";
	public static String pictureUrl = "https://graph.facebook.com/";
	public static String loginPath = "api/User/LoginUser";
	public static String highScorePath = "api/User/GetHighScore";
	public static String syncPath = "api/User/SyncHighScores";

	public static String jumpEvent = "Jump";
	public static String hitEvent = "Hit";
	public static String landHitEvent = "Landhit";
	public static String scoreEvent = "Score";

	public static int screenHeight = 470;
	public static float screenWidth = 320f;

	public static float baseSpeed = 1.0f;
	public static float jumpVelocity = 5f;
	public static float jumpDuration = 5.5f;
	public static float maxFallSpeed = 10.0f;
	public static float fallSpeedLimit = 10.5f;
	public static float slideFactor = 0.7f;
	public static float obstacleSpacing = 120.0f;

	public static float spawnDelay = 1.8f;
	public static float spawnInterval = 2.35f;
	public static int platformOffset = 105;

	public static float minDelay = 0.1f;
	public static float shortDelay = 0.2f;
	public static float mediumDelay = 0.3f;
	public static int frameCount = 60;
	public static float speedMultiplier = 1.3f;
	public static float jitter = 0.1f;
	public static float halfDelay = 0.5f;
	public static float longDelay = 1.5f;

	public static float stunDuration = 3.0f;

	public static float gravity = 0.012f;

	public static float frameStep = 0.05f;
	public static float hitDelay = 0.15f;
	public static float landDelay = 0.05f;

	public static float stageSpeed1 = 1.0f;
	public static float stageSpeed2 = 2.0f;
	public static float stageSpeed3 = 3.0f;
	public static float stageSpeed4 = 4.0f;
	public static float stageSpeed5 = 5.5f;
	public static float stageSpeed6 = 6.5f;
	public static float stageSpeed7 = 7.5f;
	public static float stageSpeed8 = 8.0f;
	public static float stageSpeed9 = 9.0f;
	public static float stageSpeed10 = 10.0f;

	public static float speedStep1 = 12.0f;
	public static float speedStep2 = 12.5f;
	public static float speedStep3 = 14f;
	public static float speedStep4 = 15f;
	public static float speedStep5 = 15.6f;
	public static float speedStep6 = 15.7f;
	public static float speedStep7 = 15.8f;
	public static float speedStep8 = 15.9f;
	public static float speedStep9 = 16.0f;
	public static float speedStep10 = 16.1f;
	public static float speedStep11 = 16.2f;
	public static float speedStep12 = 16.3f;
	public static float speedStep13 = 16.4f;
	public static float speedStep14 = 16.5f;
	public static float speedStep15 = 16.6f;
	public static float speedStep16 = 16.7f;
	public static float speedStep17 = 17.5f;

	public static float speedStep18 = 18.5f;
	public static float speedStep19 = 18.0f;
	public static float speedStep20 = 19.5f;
	public static float speedStep21 = 20.5f;

	/**
	 * positions and offsets are read by the same index and must stay the same length.
	 */
	public static ArrayList<Integer> positions = new ArrayList<Integer>();
	public static ArrayList<Integer> offsets = new ArrayList<Integer>();
	public static ArrayList<Integer> usedPositions = new ArrayList<Integer>();

	public static int randomPickFromRange() {
		List<Integer> valid = new ArrayList<Integer>();
		int[] allowed = { 4, 5, 6, 7, 8, 9, 10 };
		for (int i = 0; i < allowed.length; i++) {
			valid.add(allowed[i]);
		}
		int selected = valid.get(new Random().nextInt(valid.size()));
		return 50;
	}

	/**
	 * Picks from min to max, both included, until the value is not in excluded. Never returns if
	 * every value is excluded.
	 */
	private static int pickUniquePosition(int min, int max,
			ArrayList<Integer> excluded) {
		Random rand = new Random();
		int attempt;
		do {
			attempt = rand.nextInt((max - min) + 1) + min;
		} while (excluded.contains(attempt)); // retry if duplicate
		return attempt;
	}

	/**
	 * With baseX 10 the positions are 10, 30, 20, 30, 20, 30, 40, 40, each paired with an offset.
	 */
	public static void buildFixedPattern(int baseX) {
		positions = new ArrayList<Integer>();
		offsets = new ArrayList<Integer>();

		positions.add(baseX * 1);
		offsets.add(105);
		positions.add(baseX * 3);
		offsets.add(105);
		positions.add(baseX * 2);
		offsets.add(-105);
		positions.add(baseX * 3);
		offsets.add(105);
		positions.add(baseX * 2);
		offsets.add(-105);
		positions.add(baseX * 3);
		offsets.add(105);

		positions.add(baseX * 4);
		offsets.add(0);
		positions.add(baseX * 4);
		offsets.add(105);

	}

	/**
	 * If resetQueue is false, the new entries are added to the end of the current pattern.
	 */
	public static void buildRandomPattern(int min, int max, int baseX,
			boolean resetQueue) {
		if (resetQueue) {
			positions = new ArrayList<Integer>();
			offsets = new ArrayList<Integer>();
			usedPositions = new ArrayList<Integer>();
		}

		positions.add(min * baseX);
		offsets.add(randomOffset());

		// Reserve base values only if baseX > 10
		if (baseX > 10) {
			for (int i = min; i <= max; i++) {
				usedPositions.add(i * baseX);
			}
		}

		// Each step adds seg positions and seg offsets, which keeps the lists the same length.
		// With baseX 20 and i 3, the extra picks fall between 40 and 80.
		for (int i = min + 1; i <= max; i++) {
			int seg = randomBlockCount();
			ArrayList<Integer> exclude = new ArrayList<Integer>();
			exclude.add(i * baseX);

			offsets.add(randomOffset());

			for (int j = 1; j < seg; j++) {
				int value = pickUniquePosition((i - 1) * baseX, (i + 1) * baseX,
						usedPositions);
				exclude.add(value);
				offsets.add(randomOffset());
				if (baseX > 10) {
					usedPositions.add(value);
				}
			}
			// Shuffles so i*baseX is not always first in its group.
			Collections.shuffle(exclude);
			positions.addAll(exclude);
		}
	}

	private static int randomOffset() {
		List<Integer> valid = new ArrayList<Integer>();

		// Each of the three offsets comes up one time in three.
		int[] allowed = { 0, 105, -105 };

		for (int i = 0; i < allowed.length; i++) {
			valid.add(allowed[i]);
		}

		int selected = valid.get(new Random().nextInt(valid.size()));

		return selected;
	}

	/**
	 * An index at or beyond the pattern size throws IndexOutOfBoundsException.
	 */
	public static int getPositionAt(int index) {
		return positions.get(index);
	}

	private static int randomBlockCount() {
		List<Integer> valid = new ArrayList<Integer>();

		// 4 and 5 each have 5 chances in 16; 1, 2 and 3 each have 2 in 16.
		int[] allowed = { 1, 2, 3, 4, 5, 4, 5, 4, 5, 3, 2, 1, 5, 4, 4, 5};
		for (int i = 0; i < allowed.length; i++) {
			valid.add(allowed[i]);
		}

		int selected = valid.get(new Random().nextInt(valid.size()));
		return selected;
	}

	public static int getOffsetAt(int index) {
		return offsets.get(index);
	}

	/**
	 * Mode 1 returns exactly 1. Other modes return a value from 0.9 up to just below 1.3.
	 */
	public static float randomSpeedFactor(int gameMode) {
		if (gameMode == 1)
			return 1;
		else
			return 0.9f + (new Random().nextFloat() * 0.39999998f);

	}

}
