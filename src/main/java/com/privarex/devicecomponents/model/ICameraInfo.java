package com.privarex.devicecomponents.model;

/**
 * The identity of a device entry: a top-level device (channelNo < 0) or one channel of an NVR.
 */
public interface ICameraInfo {
    String getSrcId();

    int getChannelNo();

    String getName();
}
