package com.mitenix.smsforwarder.data.entity;

public class Stats {

    public long sentCount;

    public long failedCount;

    public long pendingCount;

    /**
     * The counters would default to 0 anyway. The assignments only make the starting state
     * explicit.
     */
    public Stats(){
        sentCount = 0;
        failedCount = 0;
        pendingCount = 0;
    }
}
