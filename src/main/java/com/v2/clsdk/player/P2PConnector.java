package com.v2.clsdk.player;

import android.content.Context;

/** Makes the controller a player view plays through. */
public class P2PConnector {
    public static CLXPlayerController createPlayerController(Context context, CLXPlayerDataSource dataSource) {
        return new CLXPlayerController(context, dataSource);
    }
}
