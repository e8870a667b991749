package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A setting of the V1 profile holding one String value, saved under its path. */
@Root(strict = false)
public class BaseStringValueObject extends BaseSettingAttribute {
    @Element(name = "value", required = false)
    public String value;

    public BaseStringValueObject() {
        super(null);
    }

    public BaseStringValueObject(String path) {
        super(path);
    }
}
