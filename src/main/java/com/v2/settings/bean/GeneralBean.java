package com.v2.settings.bean;

/** The general section of a settings profile. */
public class GeneralBean {
    public SupportValue<String> light;
    public SupportValue<String> dvc_siren;
    public SupportValue<Integer> dvc_channel_num;
    public SupportValue<String> dvc_channel_name;
}
