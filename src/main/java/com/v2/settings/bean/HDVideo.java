package com.v2.settings.bean;

/** The older HD switch of a camera (profile/general/HDVideo): "On" for HD, "Off" for SD. */
public class HDVideo {
    public String value;
}
