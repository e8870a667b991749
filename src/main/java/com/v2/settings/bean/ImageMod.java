package com.v2.settings.bean;

/** The device's dvc_imagemod setting, saved at its profile path. */
public class ImageMod extends BaseIntValueObject {
    public ImageMod() {
        super("profile/general/dvc_imagemod");
    }
}
