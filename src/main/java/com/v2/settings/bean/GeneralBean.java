package com.v2.settings.bean;

/** The general section of a settings profile. */
public class GeneralBean {
}
