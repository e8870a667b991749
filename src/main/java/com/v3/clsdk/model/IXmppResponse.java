package com.v3.clsdk.model;

/** A camera's answer to a command: the result code and which request it answers. */
public interface IXmppResponse {
    int getResponse();

    int getSession();

    int getResponseRequest();

    int getResponseSubrequest();

    /** The answer's "value" parameter, -1 when it carries none. */
    long getResponseParamValue();
}
