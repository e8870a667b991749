package com.v2.settings.bean;

/** The camera's video quality as one of the qualities it lists (profile/general/dvc_hdv3). */
public class HDVideoV3 {
    public String support;
    public String value;
}
