package com.v2.clhttpclient.api.model;

public class BellWakeUpResult {
    private int code = -1;
    private String msg;
    /** The relay the woken camera now uses, and its websocket address. */
    private String relayhost;
    private int relayport;
    private String wssUrl;

    public int getCode() { return code; }

    public String getRelayhost() { return relayhost; }

    public int getRelayport() { return relayport; }

    public String getWssUrl() { return wssUrl; }

    @Override
    public String toString() {
        return "BellWakeUpResult{code=" + code + ", msg=" + msg + "}";
    }
}
