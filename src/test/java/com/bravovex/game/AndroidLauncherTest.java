/*
 * Starts a host against an empty stub server and checks what the start leaves behind: the main
 * menu with 100 table rows and every option icon on, three SQLite stores with 100 rows in TABLES,
 * one high-score request, and the delayed wiring of the banner and the game's three listeners.
 */
package com.bravovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bravovex.host.GameServerStub;
import com.bravovex.mathcar.GameHost;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Android starts the launcher, the game builds its menu and the delayed start wires the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class AndroidLauncherTest {
	GameServerStub server;

	@Before
	public void startServer() throws Exception {
		server = new GameServerStub();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Reads the texture behind an Image's drawable; it expects a TextureRegionDrawable, and other
	 * tests use it to tell on and off icons apart.
	 */
	static Texture icon(Image image) {
		return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
	}

	@Test
	public void startBuildsTheMenuFromTheStores() {
		GameHost host = GameHost.start(server);
		// Prints the host's menu for inspection; nothing is asserted on the output.
		System.out.println(host.menu());
		GameScreen screen = host.screen();

		assertSame(ScreenType.Main, screen.screenMode);
		Table rows = (Table) screen.scorePane.getActor();
		// One row per table, and the last row's label reads 100.
		assertEquals(100, rows.getChildren().size);
		assertEquals("100", ((Label) rows.getChildren().peek()).getText().toString());
		assertSame(screen.adsOnTexture, icon(screen.adsButton));
		assertSame(screen.musicOnTexture, icon(screen.musicButton));
		assertSame(screen.soundOnTexture, icon(screen.soundButton));
		assertTrue(screen.fbConnectButton.isVisible());
		// Before any score exists, the own best shows a dash.
		assertEquals("Your Best : -", screen.yourBestLabel.getText().toString());

		for (String name : new String[] {"settings.db", "tables.db", "user.db"}) {
			assertTrue(name, host.launcher.getDatabasePath(name).exists());
		}
		SQLiteDatabase tables = SQLiteDatabase.openDatabase(host.launcher.getDatabasePath("tables.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		// Opens tables.db read-only so the count of 100 rows comes from the file itself, not from
		// the game's store objects.
		assertEquals(100, DatabaseUtils.queryNumEntries(tables, "TABLES"));
		tables.close();
		assertTrue(server.requests.contains("GET /api/User/GetHighScore"));

		// the delayed start put the banner under the game and joined the game's listeners
		ViewGroup adLayout = (ViewGroup) ((ViewGroup) host.launcher.findViewById(android.R.id.content)).getChildAt(0);
		// Only the presence of the three listeners is checked here; other tests exercise what they
		// do.
		assertTrue(adLayout.getChildAt(1) instanceof MoPubView);
		assertNotNull(host.game().eventListener);
		assertNotNull(host.game().connectListener);
		assertNotNull(host.game().networkListener);
	}
}
