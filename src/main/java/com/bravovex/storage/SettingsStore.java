package com.bravovex.storage;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;

/**
 * Settings storage object.
 *
 */
public final class SettingsStore {

    /**
     * Opens the settings database and creates the table if needed.
     */
    public SettingsStore() {

        // configure the database
        this.database.setupDatabase();

        // make a new settings database
        try {
            // Opening comes after setupDatabase; a failure is only printed, so construction still
            // completes.
            this.database.openOrCreateDatabase();
            // The creation query says "if not exists", so running it on an existing table changes
            // nothing.
            this.database.execSQL(CREATE_QUERY);

        } catch (final SQLiteGdxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows in the database.
     *
     * @return Number of rows.
     */
    private int countRows() {

        DatabaseCursor cursor = null;

        // bring back everything
        try {
            cursor = this.database.rawQuery("SELECT * FROM SETTINGS");

        } catch (final SQLiteGdxException e) {
            e.printStackTrace();
        }

        final int count = cursor.getCount();

        cursor.close();
        return count;
    }

    /**
     * Returns the settings object from the
     * database. If there isn't a settings object, then a default settings
     * object is created.
     *
     * @return Settings object.
     */
    public final SettingsData loadSettings() {

        this.countRows();

        DatabaseCursor cursor = null;

        // bring back everything
        try {
            cursor = this.database.rawQuery("SELECT * FROM SETTINGS");

        } catch (final SQLiteGdxException e) {
            e.printStackTrace();
        }

        // load data
        final SettingsData data = new SettingsData();

        if (cursor != null) {

            // Only the first row is read; any further rows are ignored.
            if (cursor.next()) {

                // ROW 0=ID, ROW 1=ADS
                // read:
                try {
                    // Each column is parsed on its own, so one unreadable value keeps its default
                    // of 0 without losing the others.
                    data.ads = Integer.parseInt(cursor.getString(1));

                } catch (final Exception e) {
                }

                // ROW 0=ID, ROW 2=ADSDATE
                // read:
                try {
                    // adsdate is a TEXT column; a value that does not parse as a long leaves
                    // adsDate at 0.
                    data.adsDate = Long.parseLong(cursor.getString(2));

                } catch (final Exception e) {
                }

                // ROW 0=ID, ROW 3=MUSIC
                // read:
                try {
                    data.music = Integer.parseInt(cursor.getString(3));

                } catch (final Exception e) {
                }

                // ROW 0=ID, ROW 4=SOUND
                // read:
                try {
                    data.sound = Integer.parseInt(cursor.getString(4));

                } catch (final Exception e) {
                }

                // ROW 0=ID, ROW 5=HELP
                // read:
                try {
                    data.help = Integer.parseInt(cursor.getString(5));

                } catch (final Exception e) {
                }
            } else {

                // default
                try {
                    // An empty table gets one default row, because saveSettings only updates and
                    // would otherwise have nothing to change.
                    this.database
                            .execSQL("INSERT INTO SETTINGS (ads,adsdate,music,sound,help) VALUES ('0','0','1','1','0')");

                } catch (final SQLiteGdxException e) {
                    e.printStackTrace();
                }

                // These match the values just inserted, so the first load returns what later loads
                // will read.
                data.ads = 0;
                data.adsDate = 0;
                data.music = 1;
                data.sound = 1;
                data.help = 0;
            }

            cursor.close();
        }

        return data;
    }

    /**
     * Saves the settings data.
     *
     * @param data The settings data.
     */
    public final void saveSettings(final SettingsData data) {

        // All values are numbers, so no quoting is needed. Autoincrement ids start at 1, so "id>0"
        // covers the row loadSettings inserts; if loadSettings has never run, no row exists and
        // nothing is saved.
        final String query = "UPDATE SETTINGS SET ads=" + data.ads + ",adsdate=" + data.adsDate + ",music="
                + data.music + ",sound=" + data.sound + ",help=" + data.help + " WHERE id>0";

        try {
            this.database.execSQL(query);
        } catch (final SQLiteGdxException e) {
            e.printStackTrace();
        }
    }

    /** SQLite database. */
    Database database = DatabaseFactory
            .getNewDatabase("settings.db", 1, SettingsStore.CREATE_QUERY, null);

    /** SQLite creation query. */
    private static final String CREATE_QUERY = "create table if not exists SETTINGS"
            + "(id integer primary key autoincrement, ads INTEGER,adsdate TEXT,music INTEGER,sound INTEGER,help INTEGER)";
}
