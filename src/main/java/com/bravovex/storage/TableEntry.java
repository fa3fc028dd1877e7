package com.bravovex.storage;

// Owner and high score written to one row of the TABLES database
public final class TableEntry {
    /**
     * Compared with the connected id to decide whether MYSCORE also changes.
     */
    public String userId;    // fbuserid
    public String userName;  // fbusername
    public int tableNumber;  // tablenumber (1..100)
    public int highScore;    // highscore
}
