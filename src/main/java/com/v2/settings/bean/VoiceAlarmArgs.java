package com.v2.settings.bean;

/** The audio format a device plays its alarm and feeding voices in. */
public class VoiceAlarmArgs {
    public String format;
}
