package com.v2.settings.bean;

/** A lens's binocular zoom setting: its change points and scales ("|"-separated) and the scale it is at. */
public class DeviceBinocularZoom {
    public String supportKey;
    public Float value;
}
