package com.v2.settings.bean;

/** An alert the device may support ("1"), and whether the user has it switched on. */
public class SupportSwitch {
    public String support;
    public int value;

    public boolean isSwitchOn() {
        return value == 1;
    }
}
