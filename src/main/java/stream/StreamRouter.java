/*
 * Passes a stream-info lookup unchanged to the session callback given at construction; the answer
 * comes back on the CLCallback, not as a return value.
 */
package stream;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v3.clsdk.model.StreamResultInfo;

import util.AppUtils;

/** Asks the app (its session callback) where a camera's stream is served. */
public class StreamRouter {
    private final AppUtils.SessionCallback sessionCallback;

    public StreamRouter(AppUtils.SessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    public void requestStreamInfo(String deviceId, String streamName, String channelName, int channelNo, String shareId, String token,
                                  CLCallback<StreamResultInfo> callback) {
        sessionCallback.requestStreamInfo(deviceId, streamName, channelName, channelNo, shareId, token, callback);
    }
}
