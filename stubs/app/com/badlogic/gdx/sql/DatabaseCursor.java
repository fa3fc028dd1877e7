package com.badlogic.gdx.sql;

import android.database.Cursor;

/**
 * Stand-in for the SQLite extension's cursor (not served by a registry): walks an Android Cursor
 * row by row.
 */
public final class DatabaseCursor {

	private final Cursor cursor;

	DatabaseCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public boolean next() {
		return cursor.moveToNext();
	}

	public String getString(int columnIndex) {
		return cursor.getString(columnIndex);
	}

	public int getCount() {
		return cursor.getCount();
	}

	public void close() {
		cursor.close();
	}
}
