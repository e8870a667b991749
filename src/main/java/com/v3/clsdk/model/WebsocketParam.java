package com.v3.clsdk.model;

/** The websocket link to the lookup server: its address and the router's parameters (account, token). */
public class WebsocketParam {
    public final RouterParam routerParam;
    public final String server;
    public final int port;

    public WebsocketParam(RouterParam routerParam, String server, int port) {
        this.routerParam = routerParam;
        this.server = server;
        this.port = port;
    }
}
