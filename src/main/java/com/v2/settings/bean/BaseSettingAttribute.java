package com.v2.settings.bean;

/** A setting of a device profile, saved under its path such as "profile/general/light". */
public class BaseSettingAttribute {
    private final transient String path;

    public BaseSettingAttribute(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
