package com.v3.clsdk.model;

/** A camera's answer to a firmware-update command: response 0 is success. */
public class XmppUpdateResponse {
    private final String srcId;
    private final int response;
    private int progress;

    public XmppUpdateResponse(String srcId, int response) {
        this.srcId = srcId;
        this.response = response;
    }

    public String getSrcId() { return srcId; }
    public int getResponse() { return response; }
    /** Percent of the update done, as the camera reports it. */
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
