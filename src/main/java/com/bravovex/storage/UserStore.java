/*
 * Stores one user profile row in a local SQLite file through the gdx sql Database API. The
 * constructor opens the file and creates the USER table; saveUser clears the table and inserts one
 * row, and loadUser reads back the first row or null. SQL failures are only printed.
 */
package com.bravovex.storage;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;

/**
 * User data object.
 * 
 * 
 */
public final class UserStore {

    public UserStore() {
        this.database.setupDatabase();

        try {
            this.database.openOrCreateDatabase();
            this.database
                    .execSQL("create table if not exists USER(fbuserid TEXT primary key, fbaccesstoken TEXT,"
                            + "fbusername TEXT,fbfirstname TEXT,fblastname TEXT)");

        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
    }

    // Quotes a value as an SQL literal with its single quotes doubled; null gives NULL
    private static String escapeSql(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * Columns are read in table order, fbuserid first; an empty table or a failed query leaves the
     * result null, so callers must handle null.
     */
    public final UserProfile loadUser() {

        DatabaseCursor cursor = null;

        try {
            cursor = this.database.rawQuery("SELECT * FROM USER");
        } catch (SQLiteGdxException e1) {
            e1.printStackTrace();
        }
        UserProfile data = null;

        if (cursor != null) {

            if (cursor.next()) {

                data = new UserProfile();
                // ROW 0=FBUSERID
                // READ:
                data.fbUserId = cursor.getString(0);

                // ROW 1=FBACCESSTOKEN
                // READ:
                data.fbAccessToken = cursor.getString(1);

                // ROW 2=FBUSERNAME
                // READ:
                data.fbUserName = cursor.getString(2);

                // ROW 3=FBFIRSTNAME
                // READ:
                data.fbFirstName = cursor.getString(3);

                // ROW 4=FBLASTNAME
                // READ:
                data.fbLastName = cursor.getString(4);
            }
            cursor.close();
        }

        return data;
    }

    /**
     * Deleting before inserting keeps at most one row for loadUser to read; if the insert fails
     * after the delete, the table stays empty and loadUser returns null.
     */
    public final void saveUser(UserProfile data) {

        try {
            this.database.execSQL("DELETE FROM USER");
        } catch (SQLiteGdxException e1) {
            e1.printStackTrace();
        }

        // Every value has its quotes doubled; a null field is stored as NULL.
        String query =
                "INSERT INTO USER (fbuserid,fbaccesstoken,fbusername,fbfirstname,fblastname)" +
                        " VALUES (" + escapeSql(data.fbUserId) + "," + escapeSql(data.fbAccessToken) + ","
                        + escapeSql(data.fbUserName) + "," + escapeSql(data.fbFirstName) + ","
                        + escapeSql(data.fbLastName) + ")";

        try {
            this.database.execSQL(query);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialized before the constructor body runs despite its place in the class, so the
     * constructor can call setupDatabase on it; the creation text matches the constructor's.
     */
    Database database = DatabaseFactory
            .getNewDatabase("user.db", 1, "create table if not exists USER"
                    + "(fbuserid TEXT primary key, fbaccesstoken TEXT,fbusername TEXT,"
                    + "fbfirstname TEXT,fblastname TEXT)", null);
}
