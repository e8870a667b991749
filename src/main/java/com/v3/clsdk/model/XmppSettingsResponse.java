package com.v3.clsdk.model;

/** A camera's answer to a settings command; the message is the settings text it returned. */
public class XmppSettingsResponse extends XmppResponse {
    public XmppSettingsResponse(int response, String message) {
        super(response, message);
    }
}
