package com.v2.settings.bean;

/** A device's current settings in the first (V1) settings format. */
public class Profile extends BaseProfile {
    public General general;
}
