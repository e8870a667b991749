/*
 * Maps a {code, msg, data} reply. data wraps a list of customerEvents, each with an event type, a
 * display name and an extend string. extend is kept as raw text, and nothing here parses it.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/** The AI events the account can pick from; each event's extend tells what it supports. */
public class ComplexAIRecommendEventList {
    /**
     * Starts at -1, so a reply without code is not read as 0.
     */
    private int code = -1;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private List<customerEvents> customerEvents;

        public List<customerEvents> getCustomerEvents() { return customerEvents; }

        public static class customerEvents {
            private String eventType;
            private String name;
            private String extend;

            public String getEventType() { return eventType; }
            public String getName() { return name; }
            public String getExtend() { return extend; }
        }
    }
}
