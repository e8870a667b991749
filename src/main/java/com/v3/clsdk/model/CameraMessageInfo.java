package com.v3.clsdk.model;

/** A message a camera sent: its source and value. */
public class CameraMessageInfo extends XmppRequest {
    public CameraMessageInfo(String srcId, int request, int subrequest, Object value) {
        super(request, subrequest, value);
        this.srcId = srcId;
    }

    public Object getValue() { return paramValue; }

    /** The message kind: its request code. */
    public int getType() { return request; }
}
