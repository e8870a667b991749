/*
 * String setting bound to the dvc_wake_pet_switch XML element and its general profile path.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "dvc_wake_pet_switch", strict = false)
public class DvcWakePetSwitch extends BaseStringValueObject {
    public DvcWakePetSwitch() {
        super("profile/general/dvc_wake_pet_switch");
    }
}
