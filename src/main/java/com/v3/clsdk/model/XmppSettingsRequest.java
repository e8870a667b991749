package com.v3.clsdk.model;

/** A settings command for a camera, or a settings change a camera reports (srcId set). */
public class XmppSettingsRequest extends XmppRequest {
    public XmppSettingsRequest(int request, int subrequest) {
        super(request, subrequest, null);
    }

    public XmppSettingsRequest(int request, int subrequest, String srcId) {
        super(request, subrequest, null);
        this.srcId = srcId;
    }

    public XmppSettingsRequest(int request, int subrequest, Object params, int channelNo) {
        super(request, subrequest, params);
        this.channelNo = channelNo;
    }
}
