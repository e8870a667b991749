package com.v3.clsdk.model;

/** Where a camera's stream is served: the relay host and port, with the stream's key. */
public class StreamResultInfo {
    public int code = -1;
    public String host;
    public int port;
    public String wssKey;
}
