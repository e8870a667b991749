package com.v3.clsdk.model;

import util.AppUtils;

/** What the P2P logon starts with: the router's parameters and the app's session callback. */
public class LogonParam {
    public final RouterParam routerParam;
    public final AppUtils.SessionCallback sessionCallback;

    public LogonParam(RouterParam routerParam, AppUtils.SessionCallback sessionCallback) {
        this.routerParam = routerParam;
        this.sessionCallback = sessionCallback;
    }
}
