package com.badlogic.gdx.sql;

/**
 * Stand-in for the SQLite extension's factory (not served by a registry): hands out a Database
 * kept in the app's database folder through android.database.sqlite.
 */
public final class DatabaseFactory {

	private DatabaseFactory() {
	}

	public static Database getNewDatabase(String dbName, int dbVersion, String dbOnCreateQuery,
			String dbOnUpgradeQuery) {
		return new Database(dbName, dbVersion, dbOnCreateQuery, dbOnUpgradeQuery);
	}
}
