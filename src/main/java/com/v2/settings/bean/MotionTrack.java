package com.v2.settings.bean;

/** Motion tracking: support ("1" supported) and value ("On"/"Off"). */
public class MotionTrack {
    public String support;
    public String value;
}
