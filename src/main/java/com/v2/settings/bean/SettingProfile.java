package com.v2.settings.bean;

/** A device's settings profile: its schema and the general settings. */
public class SettingProfile extends BaseProfile {
    public String schema;
    public GeneralBean general;
}
