package com.bravovex.storage;

// One row of the TABLES database: owner id and name, table number, high score and own score
public final class TableRecord {
    public int rowId;        // id
    public String fbUserId;  // fbuserid
    public String fbUserName;// fbusername
    public int tableNumber;  // tablenumber
    public int highScore;    // highscore
    /**
     * updateMyScore only writes a higher value; updateTableEntry may overwrite it.
     */
    public int myScore;      // myscore
}
