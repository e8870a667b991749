package com.v2.clsdk.welrovo.model;

import java.util.List;

/** The answer of a LAN search: the cameras found and the LAN address they answered from. */
public class LanDeviceResult {
    public List<LanDevice> DevInfoList;
    public String ip;
}
