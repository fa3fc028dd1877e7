/*
 * Keeps one SQLite file per name through SQLiteOpenHelper, running the create query on first open
 * and any upgrade query on a version rise; setupDatabase must precede openOrCreateDatabase.
 */
package com.badlogic.gdx.sql;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the SQLite extension's database (not served by a registry): one file in the app's
 * database folder, opened through SQLiteOpenHelper; Gdx.app is the Android Context.
 */
public final class Database {

	private final String dbName;
	private final int dbVersion;
	private final String dbOnCreateQuery;
	private final String dbOnUpgradeQuery;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	Database(String dbName, int dbVersion, String dbOnCreateQuery, String dbOnUpgradeQuery) {
		this.dbName = dbName;
		this.dbVersion = dbVersion;
		this.dbOnCreateQuery = dbOnCreateQuery;
		this.dbOnUpgradeQuery = dbOnUpgradeQuery;
	}

	public void setupDatabase() {
		helper = new SQLiteOpenHelper((Context) Gdx.app, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(dbOnCreateQuery);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (dbOnUpgradeQuery != null) {
					db.execSQL(dbOnUpgradeQuery);
				}
			}
		};
	}

	public void openOrCreateDatabase() throws SQLiteGdxException {
		try {
			database = helper.getWritableDatabase();
		} catch (SQLException e) {
			throw new SQLiteGdxException(e);
		}
	}

	public void execSQL(String sql) throws SQLiteGdxException {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new SQLiteGdxException(e);
		}
	}

	public DatabaseCursor rawQuery(String sql) throws SQLiteGdxException {
		try {
			return new DatabaseCursor(database.rawQuery(sql, null));
		} catch (SQLException e) {
			throw new SQLiteGdxException(e);
		}
	}
}
