package com.v2.settings.bean;

/** The camera's video quality by name (profile/general/newHDVideo). */
public class NewHDVideo {
    public String value;
}
