package com.v2.settings.bean;

/** Auto cruise of a PTZ camera: support ("1" supported) and value ("On"/"Off"). */
public class DeviceAutoCruise {
    public String support;
    public String value;
}
