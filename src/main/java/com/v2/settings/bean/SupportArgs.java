package com.v2.settings.bean;

/** A device feature the profile describes: whether the device supports it ("1"), and its arguments. */
public class SupportArgs<T> {
    public String support;
    public T args;
}
