package com.v2.clsdk.player;

/** The page's answers to a player view: what it plays, its retries and its recording. */
public interface CLXPlayerViewCallback {
    boolean isPlaySdCard();

    long getRecordingHandler();

    long[] getNextTimeList();

    SdCardPlaybackParam sdCardPlayBackParam();

    boolean enableRetry();

    int getRetryTime();
}
