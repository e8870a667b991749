package com.v2.clhttpclient.api.model;

/** The extra field of an event: a start time, a value (battery, signal) and the ptf flag. */
public class EventInfoIvpExt {
    private long time;
    private int val;
    private int ptf;

    public long getTime() { return time; }
    public int getVal() { return val; }
    public int getPtf() { return ptf; }
}
