/*
 * Declares what CLXPlayerController pulls from its host view. For live play, preparePlayer calls
 * startStream with getLiveChannel and then getPlayUrl; with a bucket server set it calls
 * getNextPlayUrl. isHardwareMode, getVolumeVal and getZoomValue feed player options, and
 * releasePlayer calls closeStream.
 */
package com.v2.clsdk.player;

import java.util.Map;

/** What a player controller asks of the view it plays in: the camera's stream, its settings and the player's options. */
public interface CLXPlayerDataSource {
    String getSrcId();

    String getInitFilePath();

    Map<String, String> getHeaders();

    int getPlayerLogLevel();

    boolean isLimitedEvaluation();

    int getLiveChannel();

    CLXPlayerControllerInterface.PlayerType getPlayerType(long startTime, int liveChannel, boolean isRetry);

    boolean isHardwareMode();

    boolean isPlayBackSupportRelay();

    boolean isRetryP2pToRelay(boolean isRetry);

    long muxProxyHandler();

    boolean isUseQvgaChannel();

    void startStream(long startTime, String token, int channelMode, boolean isRetryP2pToRelay);

    void stopStream();

    void closeStream();

    /**
     * The controller calls this only while live (pauseTime 0); during a recording it adds the
     * player position to pauseTime instead.
     */
    long getPlayerLiveTime(long playerTime);

    /**
     * The controller passes null and 0 for live, and for a recording the decimal text of pauseTime
     * with pauseTime itself.
     */
    String getPlayUrl(String sdCardPlayTime, long timeLine, CLXPlayerControllerInterface.PlaybackType scroll);

    String getNextPlayUrl(long time);

    long[] getNextTimeList();

    void getPlayBackBucketDate(long startTime, long endTime, ClXPlayerBucketInterface bucketInterface, long bucketSeekTag);

    float getCruiseVelocity();

    float getVolumeVal();

    int getZoomValue();

    SdCardPlaybackParam getSdCardPlaybackParam();

    boolean disUseReturn();

    boolean enableLoadingAnimation();

    boolean enableFishEyeBackgroundStar();

    boolean enableFishEyeBackgroundCloud();

    boolean enableDataCollect();

    boolean isCruiseMode();

    boolean enableRetry();

    String getReqId();

    int retry();

    void setFishEyeMode(int mode);

    int getFishEyeMode();

    boolean isFishEye();
}
