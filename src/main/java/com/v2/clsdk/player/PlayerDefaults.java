package com.v2.clsdk.player;

/** The player's defaults: a voice is recorded as G.711 A-law unless the device names its format. */
public final class PlayerDefaults {
    public static final String DEFAULT_FORMAT = AudioRecordManager.FORMAT_G711A;

    private PlayerDefaults() {
    }
}
