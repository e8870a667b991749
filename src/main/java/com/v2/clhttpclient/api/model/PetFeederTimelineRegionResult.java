/*
 * Holds a code and a flat list of RegionInfo spans, unlike TimelineRegionResult, which nests its
 * list in Data.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class PetFeederTimelineRegionResult {
    private int code;
    private List<RegionInfo> data;

    public int getCode() { return code; }
    public List<RegionInfo> getData() { return data; }
}
