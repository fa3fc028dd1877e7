/*
 * Exercises sign-in, score sync and avatars against a stub server with three accounts: two with
 * pictures read from the game's own image assets and one without. Each test starts its own host,
 * and connectAnn waits until a score sync has reached the server, so later steps see the signed-in
 * state. Avatars are cached in the files directory under me/ or player/ with the account id and
 * the day's date in the name.
 */
package com.bravovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.bravovex.host.GameServerStub;
import com.bravovex.host.GameServerStub.Account;
import com.bravovex.mathcar.GameHost;
import com.bravovex.storage.UserProfile;
import com.facebook.android.Facebook;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-in, the game server's scores, the upload at game over and the avatars. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class OnlineTest {
	/**
	 * Same yyyyMMdd form as the avatar file names, so the expected cache paths match the day's
	 * fetch.
	 */
	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	Account ann, bob;
	GameServerStub server;
	GameHost host;
	GameScreen screen;

	@Before
	public void startServer() throws Exception {
		ann = new Account("1001", "Ann Lee", "Ann", "Lee", "ann-token-0123456789",
				Files.readAllBytes(Paths.get("src/main/assets/images/touch1.png")));
		bob = new Account("77", "Bob Roe", "Bob", "Roe", "bob-token",
				Files.readAllBytes(Paths.get("src/main/assets/images/block1.png")));
		server = new GameServerStub(ann, bob, new Account("88", "Cy Poe", "Cy", "Poe", "cy-token", null));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void start() {
		host = GameHost.start(server);
		screen = host.screen();
	}

	void connectAnn() {
		Facebook.signIn(ann.accessToken);
		host.tap(50, 442);
		// Waiting for lastSyncContent rather than loggedIn also covers the upload that follows the
		// login.
		assertTrue(host.until(() -> server.lastSyncContent != null, 5));
	}

	@Test
	public void connectSignsInGreetsAndSyncsTheScores() {
		server.setBest(1, "1001", "Ann", 25);
		start();
		connectAnn();

		UserProfile user = MainGame.userStore.loadUser();
		assertEquals("1001", user.fbUserId);
		assertEquals(ann.accessToken, user.fbAccessToken);
		assertEquals("Ann Lee", user.fbUserName);
		assertEquals("Lee", user.fbLastName);
		assertTrue(MainGame.loggedIn);
		assertTrue(host.until(() -> screen.userNameLabel.isVisible(), 2));
		assertEquals("Hi, Ann", screen.userNameLabel.getText().toString());
		assertFalse(screen.fbConnectButton.isVisible());

		// The login post must come before the score sync in the server's request order.
		assertTrue(server.requests.indexOf("POST /api/User/LoginUser")
				< server.requests.indexOf("POST /api/User/SyncHighScores"));
		JSONArray uploaded = (JSONArray) JSONValue.parse(server.lastSyncContent);
		// The sync sends all 100 tables under the signed-in id; the first table, with no local
		// score, uploads -1.
		assertEquals(100, uploaded.size());
		assertEquals("1001", ((JSONObject) uploaded.get(0)).get("FbUserId"));
		assertEquals(-1L, ((JSONObject) uploaded.get(0)).get("Score"));

		// The server's best for table 1 belongs to the same id, so it comes back as the own best
		// of 25.
		assertTrue(host.until(() -> screen.yourBestLabel.getText().toString().equals("Your Best : 25"), 3));
		assertEquals(25, MainGame.highScoreStore.getTable(1).myScore);
	}

	@Test
	public void signedOutStartShowsTheServersBestForTheTable() {
		server.setBest(1, "77", "Bob", 40);
		start();
		assertTrue(host.until(() -> screen.bestNameLabel.getText().toString().equals("Bob"), 6));
		assertEquals("Score : 40", screen.bestScoreLabel.getText().toString());
		// Signed out, the server's best is shown but the own score stays -1.
		assertEquals(-1, MainGame.highScoreStore.getTable(1).myScore);
	}

	@Test
	public void gameOverSignedInUploadsTheRound() {
		start();
		connectAnn();
		Player player = new Player(host);
		player.pickTable(12);
		player.tapPlay();
		// The crash score must become the server's best for table 12 once the upload lands.
		int score = player.crashOnFirstWrongBlock(12);
		assertTrue(host.until(player::gameOverShown, 5));
		assertTrue(host.until(() -> server.bestScore(12) == score, 3));
	}

	@Test
	public void gameOverSignedOutFetchesTheDefaultList() {
		start();
		Player player = new Player(host);
		player.pickTable(12);
		player.tapPlay();
		player.missFirstBlock();
		assertTrue(host.until(player::gameOverShown, 5));
		// Signed out, game over fetches the default list again, making two requests with the one
		// at start, and uploads nothing.
		assertTrue(host.until(() -> Collections.frequency(server.requests, "GET /api/User/GetHighScore") == 2, 3));
		assertEquals(-1, server.bestScore(12));
	}

	@Test
	public void avatarsAreFetchedOnceADayIntoTheirCaches() {
		server.setBest(1, "77", "Bob", 40);
		start();
		connectAnn();
		String mine = "me/1001/1001_" + TODAY + ".jpg";
		String best = "player/77/77_" + TODAY + ".jpg";
		assertTrue(host.until(() -> GameHost.picture(screen.profileImage).equals(mine), 3));
		assertTrue(host.until(() -> GameHost.picture(screen.bestProfileImage).equals(best), 6));
		assertTrue(new File(host.launcher.getFilesDir(), mine).exists());
		assertTrue(new File(host.launcher.getFilesDir(), best).exists());
		// Picking table 1 again must reuse the loaded avatar without creating another managed
		// texture.
		int textures = Texture.getNumManagedTextures();
		new Player(host).pickTable(1);
		assertEquals(best, GameHost.picture(screen.bestProfileImage));
		assertEquals(textures, Texture.getNumManagedTextures());

		// A new host reads both avatars from the day's cache files, so each picture is requested
		// from the server only once.
		GameScreen again = new GameHost().screen();
		assertEquals(mine, GameHost.picture(again.profileImage));
		assertTrue(host.until(() -> GameHost.picture(again.bestProfileImage).equals(best), 6));
		assertEquals(1, Collections.frequency(server.requests, "GET /graph/1001/picture"));
		assertEquals(1, Collections.frequency(server.requests, "GET /graph/77/picture"));
	}

	@Test
	public void anAccountWithoutPictureKeepsTheDefault() {
		server.setBest(1, "88", "Cy", 12);
		start();
		assertTrue(host.until(() -> server.requests.contains("GET /graph/88/picture"), 6));
		// After the picture request, the default image stays and no cache file is written.
		host.run(0.5);
		assertEquals("images/defaultprofile.png", GameHost.picture(screen.bestProfileImage));
		assertFalse(new File(host.launcher.getFilesDir(), "player/88/88_" + TODAY + ".jpg").exists());
	}

	@Test
	public void connectWithNoAccountChangesNothing() {
		start();
		// Tapping connect with no Facebook sign-in first stores no user, stays signed out and
		// sends no login.
		host.tap(50, 442);
		host.run(0.5);
		assertNull(MainGame.userStore.loadUser());
		assertFalse(MainGame.loggedIn);
		assertTrue(screen.fbConnectButton.isVisible());
		assertFalse(server.requests.contains("POST /api/User/LoginUser"));
	}
}
