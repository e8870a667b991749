package com.v2.clhttpclient.api.model;

import java.util.List;

/** The days (start of day, ms) on which a device has events. */
public class EventExistBean {
    private List<Long> byDay;

    public List<Long> getByDay() { return byDay; }
}
