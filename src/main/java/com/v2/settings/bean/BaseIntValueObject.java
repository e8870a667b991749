package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A setting of the V1 profile holding one Integer value, saved under its path. */
@Root(strict = false)
public class BaseIntValueObject extends BaseSettingAttribute {
    @Element(name = "value", required = false)
    public Integer value;
    /** The values the device offers, "|"-separated, where a setting has several. */
    public String supportKey;

    public BaseIntValueObject() {
        super(null);
    }

    public BaseIntValueObject(String path) {
        super(path);
    }
}
