package com.v2.clsdk.player;

import android.view.SurfaceView;

/** The kinds and callbacks a player controller works with. */
public interface CLXPlayerControllerInterface {

    /** How the stream reaches the player: straight from the camera, through the relay, or from the cloud's files. */
    enum PlayerType {
        PLAYER_P2P, PLAYER_RELAY, PLAYER_HTTP
    }

    /** How a recording is played: as recorded, or while the timeline is dragged. */
    enum PlaybackType {
        NORMAL, SCROLL
    }

    /** What a prepared player plays (the pages pass the plain stream). */
    enum PlayType {
        TYPE_NORMAL
    }

    /** The view hosting the render surface: told when the controller makes or drops it. */
    interface SurfaceViewInitCallback {
        void onSurfaceViewInit(SurfaceView surfaceView);

        void onSurfaceViewRemove(SurfaceView surfaceView);
    }

    /** Hears a recording's playback that a controller started (handed on with its address). */
    interface PlaybackCallback {
    }
}
