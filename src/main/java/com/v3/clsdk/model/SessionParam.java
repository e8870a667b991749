package com.v3.clsdk.model;

/** The NAT traversal servers every relay session uses; the router fills in the resolved addresses. */
public class SessionParam {
    public static String stunServer = "";
    public static int stunServerPort = 3478;
    public static String turnServer = "";
    public static int turnServerPort = 3478;
}
