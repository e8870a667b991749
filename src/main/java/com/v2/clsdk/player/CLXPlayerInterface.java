package com.v2.clsdk.player;

/** One player: its state and the size of the video it shows. */
public interface CLXPlayerInterface {
    int getPlayStatus();

    int getVideoWidth();

    int getVideoHeight();
}
