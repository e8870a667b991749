package com.v2.clsdk.player;

/** Stand-in (player SDK): what the audio player reports while it plays a voice file. */
public interface CLXPlayerAudioCallback {
    enum PlayState {
        CMMFAUDIOPLAYER_STATE_OPENED,
        CMMFAUDIOPLAYER_STATE_PLAYING,
        CMMFAUDIOPLAYER_STATE_STOP
    }

    enum PlayError {
        DownLoadErr,
        FileError
    }

    void onPlayStateChanged(PlayState state);

    void onError(PlayError error);
}
