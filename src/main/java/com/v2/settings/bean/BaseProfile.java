package com.v2.settings.bean;

/** A device's current settings as the cloud keeps them. */
public class BaseProfile {
}
