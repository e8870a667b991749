/*
 * Holds a code plus a count nested in Data; data is null until set, so check it first.
 */
package com.v2.clhttpclient.api.model;

public class TimelineEventCountResult {
    private int code;
    private Data data;

    public int getCode() { return code; }
    public Data getData() { return data; }

    public static class Data {
        private int count;

        public int getCount() { return count; }
    }
}
