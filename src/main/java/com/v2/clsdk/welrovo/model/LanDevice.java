package com.v2.clsdk.welrovo.model;

/** One camera that answered the LAN search: its MAC and the port of its main stream commands. */
public class LanDevice {
    public String mac;
    public int MainStreamCmdPort;
}
