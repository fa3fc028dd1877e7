/*
 * Each test starts a round with tapPlay on a host over an empty stub server, then drives the lane
 * state held in GameScreen's statics.
 */
package com.bravovex.game;

import static org.junit.Assert.assertEquals;

import com.bravovex.host.GameServerStub;
import com.bravovex.mathcar.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lane changes of a round: the three zones from each lane, and the demo's steering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class LaneTest {
	GameServerStub server;
	GameHost host;
	Player player;

	@Before
	public void startRound() throws Exception {
		server = new GameServerStub();
		host = GameHost.start(server);
		player = new Player(host);
		player.tapPlay();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void eachZoneTakesTheCarToItsLaneFromAnyLane() {
		// The sequence covers every move between the three lanes plus repeated taps on the current
		// lane, which must keep it; each tap updates laneIndex at once.
		int[] zones = {0, -1, -1, 0, 1, 1, 0, -1, 1, -1};
		for (int zone : zones) {
			player.tapZone(zone);
			assertEquals(zone, GameScreen.laneIndex);
		}
		// Running the host lets the last swing finish, leaving the car at the left lane's x within
		// 0.01.
		host.run(0.45);
		assertEquals(GameScreen.leftLaneX, GameScreen.carActor.getX(), 0.01f);
	}

	@Test
	public void demoSteeringFollowsTheAnswerAndDodgesTheRest() {
		// an answer: steer to its lane, the hint on that side
		GameScreen.steerCar(-1, true);
		assertEquals(-1, GameScreen.laneIndex);
		assertEquals(GameScreen.lanePosLeft, GameScreen.touchHint.getX(), 0f);
		GameScreen.steerCar(1, true);
		assertEquals(1, GameScreen.laneIndex);
		GameScreen.steerCar(0, true);
		assertEquals(0, GameScreen.laneIndex);
		GameScreen.steerCar(1, true);
		assertEquals(1, GameScreen.laneIndex);

		// a wrong block: leave its lane, ignore it elsewhere
		GameScreen.steerCar(0, false);
		// Traced: at lane 1 a wrong block in lane 0 is ignored, one in lane 1 moves the car to 0,
		// and one in lane 0 then moves it to 1, not -1.
		assertEquals(1, GameScreen.laneIndex);
		GameScreen.steerCar(1, false);
		assertEquals(0, GameScreen.laneIndex);
		GameScreen.steerCar(0, false);
		assertEquals(1, GameScreen.laneIndex);
		GameScreen.steerCar(0, true);
		GameScreen.steerCar(-1, true);
		GameScreen.steerCar(-1, false);
		assertEquals(0, GameScreen.laneIndex);
		assertEquals(GameScreen.lanePosMid, GameScreen.touchHint.getX(), 0f);
	}
}
