package com.v2.clhttpclient.api.model;

import java.util.List;

/** The time spans of a device's cloud data and the storage server of each. */
public class TimelineRegionResult {
    private int code;
    private Data data;

    public int getCode() { return code; }
    public Data getData() { return data; }

    public static class Data {
        private List<RegionInfo> regionList;

        public List<RegionInfo> getRegionList() { return regionList; }
    }
}
