/*
 * Checks the three SQLite-backed stores the app opens at start: per-table scores, the single
 * settings row and the single user row. Each test starts a fresh host, then reads through the
 * app's stores, through new store instances on the same files, and through rows, which counts a
 * table's rows straight from the file.
 */
package com.bravovex.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bravovex.game.MainGame;
import com.bravovex.host.GameServerStub;
import com.bravovex.mathcar.GameHost;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The three stores, opened by the app at its start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class StoreTest {
	GameServerStub server;
	GameHost host;

	@Before
	public void start() throws Exception {
		server = new GameServerStub();
		host = GameHost.start(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Opens the file read-only on its own handle and closes it after counting, so the count shows
	 * what the stores wrote to disk.
	 */
	long rows(String db, String table) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(host.launcher.getDatabasePath(db).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		long count = DatabaseUtils.queryNumEntries(database, table);
		database.close();
		return count;
	}

	static TableRecord myScore(int table, int score) {
		TableRecord record = new TableRecord();
		record.tableNumber = table;
		record.myScore = score;
		return record;
	}

	static TableEntry entry(String userId, String name, int table, int highScore) {
		TableEntry entry = new TableEntry();
		entry.userId = userId;
		entry.userName = name;
		entry.tableNumber = table;
		entry.highScore = highScore;
		return entry;
	}

	@Test
	public void tablesAreSeededOnceAndMyScoreOnlyRises() {
		TableStore store = MainGame.highScoreStore;
		assertEquals(100, store.loadAllTables().size());
		// A second TableStore on the same file still sees 100, so opening again does not seed the
		// tables twice.
		assertEquals(100, new TableStore().loadAllTables().size());
		assertEquals(100, rows("tables.db", "TABLES"));
		// -1 marks a table with no own score yet.
		assertEquals(-1, store.getTable(7).myScore);

		store.updateMyScore(myScore(7, 120));
		// A lower score does not replace a higher one: 90 after 120 leaves 120.
		store.updateMyScore(myScore(7, 90));
		assertEquals(120, store.getTable(7).myScore);
	}

	@Test
	public void serverEntriesSetMyScoreOnlyForTheConnectedUsersOwn() {
		TableStore store = MainGame.highScoreStore;
		store.updateMyScore(myScore(3, 5));
		// An entry from user 42 while the connected user is 7 sets the leader fields but leaves my
		// score at 5; the name's apostrophe must come back unchanged.
		store.updateTableEntry(entry("42", "O'Brien", 3, 50), "7");
		TableRecord other = store.getTable(3);
		assertEquals("42", other.fbUserId);
		assertEquals("O'Brien", other.fbUserName);
		assertEquals(50, other.highScore);
		assertEquals(5, other.myScore);

		// The connected user's own entry sets my score, here to 60.
		store.updateTableEntry(entry("7", "Me", 3, 60), "7");
		assertEquals(60, store.getTable(3).myScore);
	}

	@Test
	public void uploadListsEveryTableForAUserAndNothingSignedOut() {
		TableStore store = MainGame.highScoreStore;
		store.updateMyScore(myScore(4, 11));
		// -100 is the signed-out id that GameHost.start sets, and it lists nothing.
		assertEquals(0, store.findEntriesByUser("-100").size());
		assertEquals(100, store.findEntriesByUser("7").size());
		// Index 3 holds table 4, so entries come in table order from 1, and the values must be
		// Integer for these int comparisons to pass.
		JSONObject fourth = (JSONObject) store.findEntriesByUser("7").get(3);
		assertEquals(4, fourth.get("TableNumber"));
		assertEquals(11, fourth.get("Score"));
		assertEquals("7", fourth.get("FbUserId"));
	}

	@Test
	public void settingsStartAsTheDefaultRowAndKeepWhatIsSaved() {
		SettingsData data = MainGame.saveStore.loadSettings();
		assertEquals(1, rows("settings.db", "SETTINGS"));
		assertEquals(0, data.ads);
		assertEquals(0, data.adsDate);
		assertEquals(1, data.music);
		assertEquals(1, data.sound);
		assertEquals(0, data.help);

		// Saved fields overwrite the one row: a fresh SettingsStore reads them back, sound keeps
		// its default 1, and the count stays 1.
		data.ads = 2;
		data.adsDate = 20261116;
		data.music = 0;
		data.help = 1;
		MainGame.saveStore.saveSettings(data);
		SettingsData loaded = new SettingsStore().loadSettings();
		assertEquals(2, loaded.ads);
		assertEquals(20261116, loaded.adsDate);
		assertEquals(0, loaded.music);
		assertEquals(1, loaded.sound);
		assertEquals(1, loaded.help);
		assertEquals(1, rows("settings.db", "SETTINGS"));
	}

	@Test
	public void userStoreKeepsOneUserTheLatestSaved() {
		assertNull(MainGame.userStore.loadUser());
		UserProfile first = new UserProfile();
		first.fbUserId = "1";
		first.fbFirstName = "Ann";
		MainGame.userStore.saveUser(first);
		UserProfile second = new UserProfile();
		second.fbUserId = "2";
		second.fbFirstName = "D'Arcy";
		second.fbAccessToken = "token";
		// Saving a second user replaces the first, so one row remains and it holds the second
		// user.
		MainGame.userStore.saveUser(second);

		UserProfile loaded = new UserStore().loadUser();
		assertEquals("2", loaded.fbUserId);
		assertEquals("D'Arcy", loaded.fbFirstName);
		assertEquals("token", loaded.fbAccessToken);
		assertEquals(1, rows("user.db", "USER"));
	}
}
