package com.v2.clsdk.model;

import com.v2.clhttpclient.api.model.SectionInfo;

/** A recorded span as the timeline ruler (TimelineView) draws it. */
public class TimelineSectionInfo extends SectionInfo {
}
