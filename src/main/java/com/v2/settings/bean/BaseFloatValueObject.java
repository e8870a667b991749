package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A setting of the V1 profile holding one Float value, saved under its path. */
@Root(strict = false)
public class BaseFloatValueObject extends BaseSettingAttribute {
    @Element(name = "value", required = false)
    public Float value;

    public BaseFloatValueObject() {
        super(null);
    }

    public BaseFloatValueObject(String path) {
        super(path);
    }
}
