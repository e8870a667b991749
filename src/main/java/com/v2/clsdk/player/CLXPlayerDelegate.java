package com.v2.clsdk.player;

import com.pelderex.MediaPlayer.CMMFMediaPlayer;

/** Hears a player's states, messages, collected data and video size. */
public interface CLXPlayerDelegate {
    void onPlayMessage(int code, int extra);

    void onPlayStateChanged(int playState, int code);

    void onPlayerDataCollection(CMMFMediaPlayer player, String key, String value);

    void onPlayerVideoSize(CLXPlayerInterface player, int width, int height);
}
