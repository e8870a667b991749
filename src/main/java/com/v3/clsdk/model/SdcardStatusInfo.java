package com.v3.clsdk.model;

/** A camera's SD card: its state and space in bytes. */
public class SdcardStatusInfo {
    public int status;
    public long total;
    public long remain;
}
