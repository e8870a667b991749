package com.v3.clsdk.model;

/** A camera's answer to a firmware-update command: response 0 is success. */
public class XmppUpdateResponse implements IXmppResponse {
    private final String srcId;
    private final int response;
    private int progress;

    public XmppUpdateResponse(String srcId, int response) {
        this.srcId = srcId;
        this.response = response;
    }

    public String getSrcId() { return srcId; }
    @Override
    public int getResponse() { return response; }

    @Override
    public int getSession() { return 0; }

    @Override
    public int getResponseRequest() { return 0; }

    @Override
    public int getResponseSubrequest() { return 0; }

    @Override
    public long getResponseParamValue() { return -1; }

    /** Percent of the update done, as the camera reports it. */
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
