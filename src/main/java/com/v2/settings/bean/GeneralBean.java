package com.v2.settings.bean;

/** The general section of a settings profile. */
public class GeneralBean {
    public SupportValue<String> light;
    public SupportValue<String> dvc_siren;
}
