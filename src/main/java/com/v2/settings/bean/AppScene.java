package com.v2.settings.bean;

/** The device's dvc_appscene setting, saved at its profile path. */
public class AppScene extends BaseIntValueObject {
    public AppScene() {
        super("profile/general/dvc_appscene");
    }
}
