/*
 * String setting mapped from the dvc_laser_lamp_status XML element and tied to its profile path.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "dvc_laser_lamp_status", strict = false)
public class DVClaserLampStatus extends BaseStringValueObject {
    public DVClaserLampStatus() {
        super("profile/general/dvc_laser_lamp_status");
    }
}
