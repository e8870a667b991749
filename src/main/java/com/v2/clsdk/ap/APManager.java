package com.v2.clsdk.ap;

/**
 * The camera-hotspot (AP) side of adding a camera: the Wi-Fi network handed to a camera whose own
 * hotspot the phone has joined.
 */
public class APManager {

    /** A Wi-Fi network as the camera lists and receives it. */
    public static class WiFiInfo {
        public String ssid;
        public int mode;
        public String signal;
    }
}
