package com.v2.clsdk.common;

/**
 * The factory key and IV that an AP camera's discovery messages are sealed with. The tree doesn't
 * give the camera's values; these are placeholders of the right size (AES-128) until it does.
 */
public class ApConstants {
    public static final String DEFAULT_KEY = "0000000000000000";
    public static final String DEFAULT_IV = "0000000000000000";
}
