package com.badlogic.gdx.sql;

/**
 * Stand-in for the SQLite extension's checked exception (not served by a registry).
 */
public final class SQLiteGdxException extends Exception {

	public SQLiteGdxException(Throwable cause) {
		super(cause);
	}
}
