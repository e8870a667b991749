/*
 * String setting bound to the dvc_tease_pet_switch XML element and its general profile path.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "dvc_tease_pet_switch", strict = false)
public class DvcTeasePetSwitch extends BaseStringValueObject {
    public DvcTeasePetSwitch() {
        super("profile/general/dvc_tease_pet_switch");
    }
}
