package com.v2.clsdk.player;

/** SD-card playback options: whether a failed P2P playback retries through the relay, after how long and how often. */
public class SdCardPlaybackParam {
    private final boolean supportP2pToRelay;
    private final int retryTimeout;
    private final int retryCount;

    public SdCardPlaybackParam(boolean supportP2pToRelay, int retryTimeout, int retryCount) {
        this.supportP2pToRelay = supportP2pToRelay;
        this.retryTimeout = retryTimeout;
        this.retryCount = retryCount;
    }

    public boolean isSupportP2pToRelay() {
        return supportP2pToRelay;
    }

    public int getRetryTimeout() {
        return retryTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public String toString() {
        return "SdCardPlaybackParam{supportP2pToRelay=" + supportP2pToRelay + ", retryTimeout=" + retryTimeout + ", retryCount=" + retryCount + "}";
    }
}
