package com.v3.clsdk.model;

import util.DomainListUtils;

/** A camera's answer to a network query: its NetInfo in the message. */
public class XmppNetInfoResponse extends XmppResponse {
    public XmppNetInfoResponse(int response, String message) {
        super(response, message);
    }

    public NetInfo getNetInfo() {
        return DomainListUtils.parseObject(getMessage(), NetInfo.class);
    }
}
