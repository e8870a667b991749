package com.v3.clsdk.model;

/** A camera's SD card: its state and space in bytes. */
public class SdcardStatusInfo {
    public int status;
    public long total;
    public long remain;
    /** The card's file system (as the camera reports it). */
    public Integer format;
    /** 1: the card holds files of another device. */
    public Integer otherDocumentsFlag;
    /** The card's storage state (as the camera reports it). */
    public Integer storageStatus;
}
