/*
 * String setting read from the dvc_china_area_code XML element, registered under the matching
 * general profile path.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "dvc_china_area_code", strict = false)
public class DvcChinaAreaCode extends BaseStringValueObject {
    public DvcChinaAreaCode() {
        super("profile/general/dvc_china_area_code");
    }
}
