package com.v2.clhttpclient.api.model;

import java.util.List;
import java.util.Map;

/** The latest events of each device asked for, by device id. */
public class EventRecentByDeviceBean {
    private Map<String, List<EventInfoV7>> byDevice;

    public Map<String, List<EventInfoV7>> getByDevice() { return byDevice; }
}
