package com.bravovex.storage;

public final class UserProfile {
    /**
     * This is the primary key, and saveUser keeps at most one row.
     */
    public String fbUserId;      // fbuserid (PK)
    public String fbAccessToken;  // fbaccesstoken
    public String fbUserName;     // fbusername
    public String fbFirstName;    // fbfirstname
    public String fbLastName;     // fblastname
}
