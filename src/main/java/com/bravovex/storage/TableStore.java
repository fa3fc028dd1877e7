/*
 * Keeps per-table owner and score rows in a local SQLite file through the gdx sql Database API.
 * The constructor opens the file and creates the TABLES table, so it must run before any query;
 * each method then builds SQL text, and SQL failures are only printed. loadAllTables seeds table
 * numbers 1 to 100 on first use, getTable and updateMyScore read and raise one table's own score,
 * updateTableEntry overwrites a table's owner and high score, and findEntriesByUser turns rows
 * into a JSON array.
 */
package com.bravovex.storage;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.ArrayList;

public final class TableStore {
    /**
     * Field initializers run before the constructor body, so this object exists when setupDatabase
     * is called; the creation text matches the one the constructor executes.
     */
    Database database = DatabaseFactory.getNewDatabase("tables.db", 1,
            "create table if not exists TABLES(id integer primary key autoincrement, fbuserid TEXT,"
                    + "fbusername TEXT,tablenumber INTEGER,highscore INTEGER,MYSCORE INTEGER)", null);

    public TableStore() {
        // Setup has to come before openOrCreateDatabase; the create statement that follows does
        // nothing once the table exists.
        this.database.setupDatabase();
        try {
            this.database.openOrCreateDatabase();
            this.database
                    .execSQL("create table if not exists TABLES(id integer primary key autoincrement, fbuserid TEXT,"
                            + "fbusername TEXT,tablenumber INTEGER,highscore INTEGER,MYSCORE INTEGER)");
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }

    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds one JSON object per row from the table number and the MYSCORE column, which it stores
     * as Score; FbUserId is the passed id, not the row's own fbuserid.
     */
    public final JSONArray findEntriesByUser(String currentUserId) {
        JSONArray entries = new JSONArray();
        DatabaseCursor cursor = null;
        try {
            cursor = this.database.rawQuery("SELECT * FROM TABLES");
        } catch (SQLiteGdxException e2) {
            e2.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.next()) {
                JSONObject mydata = new JSONObject();

                // A hyphen in currentUserId skips every row and gives an empty array; the check
                // gives the same answer on every row.
                if (!currentUserId.contains("-")) {
                    try {
                        // A column that fails to parse, including a null one, leaves its key out
                        // of the object instead of adding a zero.
                        mydata.put("TableNumber", Integer.parseInt(cursor.getString(3)));
                    } catch (Exception exp) {
                    }
                    try {
                        mydata.put("Score", Integer.parseInt(cursor.getString(5)));
                    } catch (Exception exp) {
                    }
                    mydata.put("FbUserId", currentUserId);
                    entries.add(mydata);
                }
            }
        }

        cursor.close();
        return entries;
    }

    /**
     * Only the first row matching tableNumber is read; table number, high score or own score text
     * that does not parse stays at 0 in the new record.
     */
    public final TableRecord getTable(int tableNumber) {
        DatabaseCursor cursor = null;
        String query = "SELECT * FROM TABLES WHERE tablenumber=" + tableNumber;
        try {
            cursor = this.database.rawQuery(query);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        TableRecord data = new TableRecord();

        if (cursor != null) {

            // Reads as if a matching row exists; loadAllTables creates rows for numbers 1 to 100.
            cursor.next();

            // ROW 0=ID
            // READ:
            data.rowId = Integer.parseInt(cursor.getString(0));

            // ROW 0=ID, ROW 1=FBUSERID
            // READ:
            data.fbUserId = cursor.getString(1);

            // ROW 0=ID, ROW 2=FBUSERNAME
            // READ:
            data.fbUserName = cursor.getString(2);

            // ROW 0=ID, ROW 3=tablenumber
            // READ:
            try {
                data.tableNumber = Integer.parseInt(cursor.getString(3));
            } catch (Exception exp) {

            }

            // ROW 0=ID, ROW 4=highscore
            // READ:
            try {
                data.highScore = Integer.parseInt(cursor.getString(4));
            } catch (Exception exp) {

            }

            // ROW 0=ID, ROW 5=myscore
            // READ:
            try {
                data.myScore = Integer.parseInt(cursor.getString(5));
            } catch (Exception exp) {

            }

            cursor.close();
        }
        return data;
    }

    /**
     * Returns every row as a record and seeds the table first when it is empty. Example: on a new
     * file the first pass finds no rows, inserts 100 rows numbered 1 to 100 with empty owner and
     * -1 scores, and the second pass of the loop returns those 100 records.
     */
    public final ArrayList<TableRecord> loadAllTables() {
        while (true) {
            // load data
            ArrayList<TableRecord> d = new ArrayList<TableRecord>();
            DatabaseCursor cursor = null;
            try {
                cursor = this.database.rawQuery("SELECT * FROM TABLES");
            } catch (SQLiteGdxException e) {
                e.printStackTrace();
            }

            if (cursor != null) {

                // Set once any row is read; an empty result leads to seeding and another pass
                // instead of an empty list.
                boolean hasResult = false;
                while (cursor.next()) {

                    TableRecord data = new TableRecord();
                    // ROW 0=ID
                    // READ:
                    data.rowId = Integer.parseInt(cursor.getString(0));

                    // ROW 0=ID, ROW 1=FBUSERID
                    // READ:
                    data.fbUserId = cursor.getString(1);

                    // ROW 0=ID, ROW 2=FBUSERNAME
                    // READ:
                    data.fbUserName = cursor.getString(2);

                    // ROW 0=ID, ROW 3=tablenumber
                    // READ:
                    try {
                        data.tableNumber = Integer.parseInt(cursor.getString(3));
                    } catch (Exception exp) {

                    }

                    // ROW 0=ID, ROW 4=highscore
                    // READ:
                    try {
                        data.highScore = Integer.parseInt(cursor.getString(4));
                    } catch (Exception exp) {

                    }

                    // ROW 0=ID, ROW 5=myscore
                    // READ:
                    try {
                        data.myScore = Integer.parseInt(cursor.getString(5));
                    } catch (Exception exp) {

                    }

                    d.add(data);
                    hasResult = true;
                }

                cursor.close();

                if (hasResult == false) {
                    for (int c = 1; c <= 100; c++) {
                        String query = "INSERT INTO TABLES (fbuserid,fbusername,tablenumber,highscore,MYSCORE)"
                                + " VALUES ('','','" + c + "','-1','-1')";
                        try {
                            this.database.execSQL(query);
                        } catch (SQLiteGdxException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    return d;
            } else {
                // Without a cursor the rows are still inserted, and the loop queries again.
                for (int c = 1; c <= 100; c++) {
                    String query = "INSERT INTO TABLES (fbuserid,fbusername,tablenumber,highscore,MYSCORE)"
                            + " VALUES ('','','" + c + "','-1','-1')";
                    try {
                        this.database.execSQL(query);
                    } catch (SQLiteGdxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Rewrites owner and high score on every row with entry.tableNumber. When entry.userId equals
     * fbconid the high score is also copied into MYSCORE; otherwise MYSCORE keeps its value. Text
     * values go through escapeSql and sit inside single quotes.
     */
    public final void updateTableEntry(TableEntry entry, String fbconid) {
        String query;

        if (entry.userId.equals(fbconid)) {
            query =
                    "UPDATE TABLES SET fbuserid='" + escapeSql(entry.userId) + "',fbusername='" +
                            escapeSql(entry.userName) + "',tablenumber=" + entry.tableNumber + ",highscore="
                            + entry.highScore + ",MYSCORE=" + entry.highScore + " WHERE tablenumber=" + entry.tableNumber;
        } else {
            query =
                    "UPDATE TABLES SET fbuserid='" + escapeSql(entry.userId) + "',fbusername='" +
                            escapeSql(entry.userName) + "',tablenumber=" + entry.tableNumber + ",highscore="
                            + entry.highScore + " WHERE tablenumber=" + entry.tableNumber;
        }

        try {
            this.database.execSQL(query);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises MYSCORE only when the new score beats the stored one. Example: stored 120 and
     * data.myScore 150 writes 150, while data.myScore 100 leaves 120. Only tableNumber and myScore
     * are taken from data.
     */
    public final void updateMyScore(TableRecord data) {
        TableRecord mydata = getTable(data.tableNumber);

        if (data.myScore > mydata.myScore) {
            String query = "UPDATE TABLES SET MYSCORE=" + data.myScore + " WHERE tablenumber=" + data.tableNumber;

            try {
                this.database.execSQL(query);
            } catch (SQLiteGdxException e) {
                e.printStackTrace();
            }
        }
    }
}
