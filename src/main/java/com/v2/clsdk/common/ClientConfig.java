package com.v2.clsdk.common;

/** Switches of the device SDK's client side. */
public class ClientConfig {
    /** When set, cameras are not pre-connected over P2P before the user opens one. */
    public static boolean skipPreHole = false;
}
