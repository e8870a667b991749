package com.v2.settings.bean;

/** A device setting: whether the device supports it, and its value. */
public class SupportValue<T> {
    public int support;
    public T value;
    /** The modes the device offers, "|"-separated, where a setting has several. */
    public String supportKey;
}
