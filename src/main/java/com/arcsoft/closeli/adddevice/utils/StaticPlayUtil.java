package com.arcsoft.closeli.adddevice.utils;

import com.v2.clsdk.common.Logger;

/**
 * A player's play reports (1001 started, 1002 ended, other states and their error codes), each
 * with the camera, the page's player id and what the player says of itself, written to the log.
 */
public class StaticPlayUtil {
    private static final String TAG = "StaticPlayUtil";
    private final int mSource;
    private String mSrcId;

    public StaticPlayUtil(int source, String srcId) {
        mSource = source;
        mSrcId = srcId;
    }

    public void updateSrcId(String srcId) {
        mSrcId = srcId;
    }

    public void updateStatus(int state, int errCode, String playerId, boolean isLive, String extraInfo, String playMode) {
        Logger.info(TAG, "source=" + mSource + " srcId=" + mSrcId + " player=" + playerId + " state=" + state
                + " err=" + errCode + " live=" + isLive + " info=" + extraInfo + " mode=" + playMode);
    }

    public void onDestroy() {
        mSrcId = null;
    }
}
