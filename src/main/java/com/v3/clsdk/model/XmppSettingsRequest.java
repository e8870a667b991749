package com.v3.clsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A settings command for a camera, or a settings change a camera reports (srcId set). */
public class XmppSettingsRequest extends XmppRequest {
    public XmppSettingsRequest(int request, int subrequest) {
        super(request, subrequest, null);
    }

    public XmppSettingsRequest(int request, int subrequest, String srcId) {
        super(request, subrequest, null);
        this.srcId = srcId;
    }

    /** A settings change the camera reports, with its value. */
    public XmppSettingsRequest(String srcId, int request, int subrequest, Object params) {
        super(request, subrequest, params);
        this.srcId = srcId;
    }

    public XmppSettingsRequest(int request, int subrequest, Object params, int channelNo) {
        super(request, subrequest, params);
        this.channelNo = channelNo;
    }

    /** A command with a point: a PTZ position (pan x, tilt y), as the PTZ answer carries it. */
    public XmppSettingsRequest(int request, int subrequest, int x, int y, int channelNo) {
        this(request, subrequest, point(x, y), channelNo);
    }

    private static JSONObject point(int x, int y) {
        try {
            return new JSONObject().put("pan", x).put("tilt", y);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
