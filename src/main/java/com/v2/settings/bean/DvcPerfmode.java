package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The camera's power mode (1 performance, 2 standard power saving, 3 super power saving).
 * Non-strict root; extra elements or attributes are skipped when parsing.
 */
@Root(name = "dvc_perfmode", strict = false)
public class DvcPerfmode extends BaseIntValueObject {
    public DvcPerfmode() {
        super("profile/general/dvc_perfmode");
    }
}
