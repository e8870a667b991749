package com.v2.settings.bean;

/** The general block of a camera's current setting: its SDK version, motion tracking and auto cruise. */
public class General {
    public SupportValue<String> sdkVersion;
    public MotionTrack motionTrack;
    public DeviceAutoCruise dvcAutoCruise;
}
