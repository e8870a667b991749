package com.v2.clsdk.model;

/** An event as the timeline ruler (TimelineView) draws it. */
public class TimelineEventInfo extends EventInfo {
}
