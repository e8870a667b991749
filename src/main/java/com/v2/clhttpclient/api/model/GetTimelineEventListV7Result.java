package com.v2.clhttpclient.api.model;

import java.util.List;

/** {code, msg, data} page of V7 events; data.next is the cursor of the next page. */
public class GetTimelineEventListV7Result {
    private int code;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private List<EventInfoV7> list;
        private boolean hasMore;
        private String next;

        public List<EventInfoV7> getList() { return list; }
        public boolean isHasMore() { return hasMore; }
        public String getNext() { return next; }
    }
}
