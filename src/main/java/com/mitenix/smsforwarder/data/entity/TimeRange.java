package com.mitenix.smsforwarder.data.entity;

/**
 * No equals or hashCode override, so two ranges with the same times are still different objects.
 */
public class TimeRange {

    public long id;
    public long startTime;
    public long endTime;
}
