/*
 * Holds static tuning values for the game and builds a spawn queue. buildFixedPattern or
 * buildRandomPattern fill the paired lists positions and offsets, and getPositionAt and
 * getOffsetAt read them back by index. buildRandomPattern uses usedPositions to keep its random
 * picks distinct, and randomSpawnGap varies timing by difficulty level. Every field is static, so
 * a rebuild changes what every reader sees.
 */
package com.bravovex.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class LevelGenerator {

	/**
	 * Remote service settings: one base address with relative paths for login, high-score fetch
	 * and score sync, plus a separate base for profile pictures.
	 */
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

	public static float firstSpawnDelay = 1.0f;
	public static float bottomBarSlideEnd = 5f;
	public static float topBarHideEnd = 5.5f;
	public static float topBarSlideEnd = 10.0f;
	public static float bottomBarHideEnd = 10.5f;
	public static float barSlideDuration = 0.7f;
	public static float warningInterval = 120.0f;

	public static float spawnDelay = 1.8f;
	public static float fallDuration = 2.35f;
	/**
	 * Size of the sideways shift for spawns: both pattern builders only ever store 0, +laneOffset
	 * or -laneOffset as an offset.
	 */
	public static int laneOffset = 105;

	public static float straightenDuration = 0.1f;
	public static float quickWindUpDuration = 0.2f;
	public static float windUpDuration = 0.3f;
	public static int frameCount = 60;
	public static float speedMultiplier = 1.3f;
	public static float blinkFadeDuration = 0.1f;
	public static float snapDelay = 0.5f;
	public static float nudgeDelay = 1.5f;

	public static float snapStartTime = 3.0f;

	public static float crashFrameDelay = 0.012f;

	public static float lateCrashFrameDelay = 0.05f;
	public static float straightCrashDelay = 0.15f;
	public static float tiltedCrashDelay = 0.05f;

	public static float demoTime1 = 1.0f;
	public static float demoTime2 = 2.0f;
	public static float demoTime3 = 3.0f;
	public static float demoTime4 = 4.0f;
	public static float demoTime5 = 5.5f;
	public static float demoTime6 = 6.5f;
	public static float demoTime7 = 7.5f;
	public static float demoTime8 = 8.0f;
	public static float demoTime9 = 9.0f;
	public static float demoTime10 = 10.0f;

	public static float demoTime11 = 12.0f;
	public static float demoTime12 = 12.5f;
	public static float demoTime13 = 14f;
	public static float demoTime14 = 15f;
	public static float demoTime15 = 15.6f;
	public static float demoTime16 = 15.7f;
	public static float demoTime17 = 15.8f;
	public static float demoTime18 = 15.9f;
	public static float demoTime19 = 16.0f;
	public static float demoTime20 = 16.1f;
	public static float demoTime21 = 16.2f;
	public static float demoTime22 = 16.3f;
	public static float demoTime23 = 16.4f;
	public static float demoTime24 = 16.5f;
	public static float demoTime25 = 16.6f;
	public static float demoTime26 = 16.7f;
	public static float demoTime27 = 17.5f;

	public static float demoTime28 = 18.5f;
	public static float demoTime29 = 18.0f;
	public static float demoTime30 = 19.5f;
	public static float demoTime31 = 20.5f;

	/**
	 * Both builders add one offset for each position, so getPositionAt(i) and getOffsetAt(i) stay
	 * paired; usedPositions holds the values that random picks must avoid.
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
	 * Draws uniformly from min to max inclusive (40 and 80 give nextInt(41)+40) until the value is
	 * not in excluded; the range must hold at least one free value or the loop never exits.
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
	 * Replaces both queues with eight fixed entries and leaves usedPositions alone; baseX 50 gives
	 * positions 50,150,100,150,100,150,200,200 with offsets +105,+105,-105,+105,-105,+105,0,+105.
	 */
	public static void buildFixedPattern(int baseX) {
		positions = new ArrayList<Integer>();
		offsets = new ArrayList<Integer>();

		positions.add(baseX * 1);
		offsets.add(laneOffset);
		positions.add(baseX * 3);
		offsets.add(laneOffset);
		positions.add(baseX * 2);
		offsets.add(-laneOffset);
		positions.add(baseX * 3);
		offsets.add(laneOffset);
		positions.add(baseX * 2);
		offsets.add(-laneOffset);
		positions.add(baseX * 3);
		offsets.add(laneOffset);

		positions.add(baseX * 4);
		offsets.add(0);
		positions.add(baseX * 4);
		offsets.add(laneOffset);

	}

	public static void buildRandomPattern(int min, int max, int baseX,
			boolean resetQueue) {
		// With resetQueue false, the new entries are appended to the existing queues and to
		// usedPositions.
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

		// Each step i builds a group from i*baseX plus seg-1 distinct picks between (i-1)*baseX
		// and (i+1)*baseX, shuffled before it is appended; with min 1, max 2 and baseX 50,
		// positions starts as [50], 50 and 100 are reserved, and seg 3 adds 100 plus two picks
		// from 51 to 150 other than 100, in random order.
		for (int i = min + 1; i <= max; i++) {
			int seg = randomBlockCount();
			// exclude gathers this step's positions; only usedPositions is passed as the set of
			// values to avoid.
			ArrayList<Integer> exclude = new ArrayList<Integer>();
			exclude.add(i * baseX);

			offsets.add(randomOffset());

			for (int j = 1; j < seg; j++) {
				int value = pickUniquePosition((i - 1) * baseX, (i + 1) * baseX,
						usedPositions);
				exclude.add(value);
				offsets.add(randomOffset());
				// For baseX of 10 or less, picks are not recorded, so later picks in the same call
				// may repeat earlier ones.
				if (baseX > 10) {
					usedPositions.add(value);
				}
			}
			Collections.shuffle(exclude);
			positions.addAll(exclude);
		}
	}

	/**
	 * Chooses 0, +laneOffset or -laneOffset with equal chance, reading laneOffset at call time.
	 */
	private static int randomOffset() {
		List<Integer> valid = new ArrayList<Integer>();

		int[] allowed = { 0, laneOffset, -laneOffset };

		for (int i = 0; i < allowed.length; i++) {
			valid.add(allowed[i]);
		}

		int selected = valid.get(new Random().nextInt(valid.size()));

		return selected;
	}

	/**
	 * The index must be below the queue size, otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public static int getPositionAt(int index) {
		return positions.get(index);
	}

	/**
	 * Weighted pick from 16 entries: 1, 2 and 3 each have chance 2/16, while 4 and 5 each have
	 * 5/16.
	 */
	private static int randomBlockCount() {
		List<Integer> valid = new ArrayList<Integer>();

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
	 * Level 1 returns exactly 1. Other levels return a value from 0.9 up to just below 1.3.
	 */
	public static float randomSpawnGap(int difficultyLevel) {
		if (difficultyLevel == 1)
			return 1;
		else
			return 0.9f + (new Random().nextFloat() * 0.39999998f);

	}

}
