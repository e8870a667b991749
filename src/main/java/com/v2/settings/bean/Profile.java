package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A device's current settings in the first (V1) settings format. */
@Root(name = "profile", strict = false)
public class Profile extends BaseProfile {
    @Element(required = false)
    public General general;
}
