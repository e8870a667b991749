package com.v3.clsdk.model;

/** A camera's on-screen display: whether the time and the label show, and the label text. */
public class OSDInfo {
    public int timeEnabled;
    public int labelEnabled;
    public String label;
}
