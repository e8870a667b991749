package com.v2.clhttpclient.api.model;

/** Reply of making a clip of a timeline span: code 0 and the new clip's id. */
public class TimelineClipResult extends CloudRequestResult {
    private String clipId;

    public String getClipId() { return clipId; }
}
