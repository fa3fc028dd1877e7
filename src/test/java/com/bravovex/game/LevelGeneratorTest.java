/*
 * Calls LevelGenerator's static builders directly, with no host, and reads its shared positions
 * and offsets lists, which must stay index-paired.
 */
package com.bravovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The block patterns that rounds and the demo spawn from. */
public class LevelGeneratorTest {

	@Test
	public void fixedPatternPairsTheDemoPositionsWithTheirOffsets() {
		// With step 10 the fixed pattern is the multipliers 1, 3, 2, 3, 2, 3, 4, 4 times 10; the
		// demo builds the same pattern with step 1.
		LevelGenerator.buildFixedPattern(10);
		assertEquals(Arrays.asList(10, 30, 20, 30, 20, 30, 40, 40), LevelGenerator.positions);
		assertEquals(Arrays.asList(105, 105, -105, 105, -105, 105, 0, 105), LevelGenerator.offsets);
	}

	@Test
	public void randomPatternStaysPairedAndNeverPicksAReservedPosition() {
		LevelGenerator.buildRandomPattern(1, 100, 12, true);
		assertEquals(12, LevelGenerator.getPositionAt(0));
		assertEquals(LevelGenerator.positions.size(), LevelGenerator.offsets.size());
		// each table step 1..100 appears once, and no random pick repeats it or another pick
		assertEquals(LevelGenerator.positions.size(), new HashSet<>(LevelGenerator.positions).size());
		for (int step = 1; step <= 100; step++) {
			assertTrue(LevelGenerator.positions.contains(step * 12));
		}
		for (int i = 0; i < LevelGenerator.positions.size(); i++) {
			int position = LevelGenerator.getPositionAt(i);
			assertTrue(position >= 12 && position <= 101 * 12);
			assertTrue(Arrays.asList(0, 105, -105).contains(LevelGenerator.getOffsetAt(i)));
		}

		int before = LevelGenerator.positions.size();
		// With the last argument false the call appends: the new section starts at index before
		// with 101*12 = 1212 and reaches 200*12 = 2400.
		LevelGenerator.buildRandomPattern(101, 200, 12, false);
		assertEquals(101 * 12, LevelGenerator.getPositionAt(before));
		assertEquals(LevelGenerator.positions.size(), LevelGenerator.offsets.size());
		assertTrue(LevelGenerator.positions.contains(200 * 12));
	}

	@Test
	public void firstSpawnWaitsOneSecondThenTheGapVaries() {
		// Only spawn 1 gets the fixed factor 1; 200 later samples check the range from 0.9
		// inclusive to 1.3 exclusive.
		assertEquals(1f, LevelGenerator.randomSpawnGap(1), 0f);
		for (int i = 0; i < 200; i++) {
			float factor = LevelGenerator.randomSpawnGap(2 + i);
			assertTrue(factor >= 0.9f && factor < 1.3f);
		}
	}
}
