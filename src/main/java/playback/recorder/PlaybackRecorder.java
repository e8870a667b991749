/*
 * Records a camera's playback between two timeline points into MP4 files. It opens a device
 * session where needed, asks the device or server to start sending the range, builds a playback
 * URL and hands it to mp4Recorder. startPlayback chooses between a session path when sharePlayback
 * is set, a share-token path and a direct path; startApPlayback always uses a download session.
 * All paths and the asynchronous callbacks share the two fields. stopPlayback clears both, and
 * each start calls it when the recorder throws.
 */
package playback.recorder;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.privarex.Privarex;
import com.privarex.devicecomponents.model.CLXDeviceSession;
import com.privarex.devicecomponents.model.CameraInfoOrigin;
import com.pelderex.Raw2Mp4.CMMFRaw2Mp4;
import com.google.gson.JsonObject;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.GBCameraAwakeResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.proxy.ApiProxy;
import com.v2.clsdk.RegionCache;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.PlayUrlBuilder;

import app.tcpbuffer.SessionRouter;
import device.CameraSession;
import common.FlowInfoUtils;
import util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackRecorder {
    /**
     * Created anew by each start path and released and cleared by stopPlayback; in the share-token
     * path it is assigned later, inside the token callback.
     */
    private CMMFRaw2Mp4 mp4Recorder;
    /**
     * Device session opened by the sharePlayback and AP paths. The awake callback reads it to
     * update the relay and skips that step once stopPlayback has cleared it.
     */
    private CameraSession playbackSession;
    /**
     * Calls gbCameraAwake for the given range, sending the times as decimal strings, so 1200
     * becomes "1200". When the reply carries both an IP and a download port and a session is still
     * open, the session's relay address is switched to them.
     */
    private void requestGbCameraAwake(String srcId, String token, String region, Long startTime, Long endTime) {
        Privarex.getInstance().gbCameraAwake(region, token, srcId,
                "3",
                String.valueOf(startTime),
                String.valueOf(endTime),
                new CLCallback<GBCameraAwakeResult>() {
                    @Override
                    public void onResponse(GBCameraAwakeResult result) {
                        if (result != null && result.getIp() != null && result.getDownloadPort() != null && playbackSession != null) {
                            playbackSession.updateRelayIPAndPort(result.getIp(), result.getDownloadPort());
                        }
                    }
                });
    }

    /**
     * Uses the cached region for srcId when there is one. Otherwise it fetches the region, caches
     * it and sends the awake only when the reply has code "0" and data. Any other reply, or none,
     * means no awake is sent and no error is reported.
     */
    private void resolveRegionAndAwake(String srcId, String token, long startTime, long endTime) {
        String region = RegionCache.getInstance().getRegion(srcId);
        if (region != null) {
            requestGbCameraAwake(srcId, token, region, startTime, endTime);
            return;
        }
        Privarex.getInstance().getCameraRegion(srcId, new CLCallback<GetCameraRegionResult>() {
            @Override
            public void onResponse(GetCameraRegionResult result) {
                if (result != null && "0".equals(result.getCode()) && result.getData() != null) {
                    RegionCache.getInstance().putRegion(srcId, result.getData());
                    requestGbCameraAwake(srcId, token, result.getData(), startTime, endTime);
                }
            }
        });
    }

    /**
     * Builds the range body for the session message: hd_sd set to 1 plus the start and end times,
     * so 100 and 200 give start_time 100 and end_time 200. If building the JSON throws, the empty
     * string is returned instead.
     */
    private String buildTimeRangeJson(long startTime, long endTime) {
        String jsonString = "";
        JSONObject object = new JSONObject();
        try {
            object.put("hd_sd", 1);
            object.put("start_time", startTime);
            object.put("end_time", endTime);
            jsonString = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Sends a wake-up for the channel with this device's MAC address in the body and does not wait
     * for it. The reply, or null in its place, is only logged.
     */
    private void sendBellWakeUp(Context context, String channelId) {
        JsonObject object = new JsonObject();
        object.addProperty("mac", AppUtils.getMacAddress(context));
        ApiProxy.getInstance().bellWakeUp(channelId, "14", object, false, new CLCallback<BellWakeUpResult>() {
            @Override
            public void onResponse(BellWakeUpResult bellWakeUpResult) {
                Logger.info("MatRaw2Mp4Proxy", bellWakeUpResult == null ? "wakeup result is null" : bellWakeUpResult.toString());
            }
        });
    }

    /**
     * timelineArr must hold at least three values: index 1 is the start and index 2 the end, and
     * the whole array also goes to the recorder. The method returns true on every path, including
     * when the recorder throws or the share-token request has not yet answered.
     */
    public boolean startPlayback(Context context, boolean sharePlayback, boolean forceRawChannel, final CameraInfoOrigin camerainfo,
                                 final String filepath, final String filename, final String playbackSpeed, final long[] timelineArr,
                                 CMMFRaw2Mp4.Raw2Mp4Listener listener, CLXPlayerControllerInterface.PlaybackCallback controller,
                                 AppUtils.ChannelConstants channelConstants, boolean gb28181ChannelRules) {
        String playbackUrl;
        if (sharePlayback) {
            String token = "";
            CLXDeviceSession devicesesion = new CLXDeviceSession(camerainfo);
            // gb28181ChannelRules picks a download session over a TCP session; both take the same
            // device, relay and LAN arguments.
            if (gb28181ChannelRules) {
                playbackSession = SessionRouter.getInstance().getDownloadSession(context, devicesesion.getDeviceId(), devicesesion.getCameraModel(), devicesesion.getDeviceType(),
                        CLDNS.getLookupServer(), devicesesion.getRelayHost(), devicesesion.getRelayPort(), !TextUtils.isEmpty(devicesesion.getShareId()),
                        devicesesion.getShareId(), false, devicesesion.getIv2(), devicesesion.getKey2(), devicesesion.getKey3(), devicesesion.getApPlayMode(),
                        null, devicesesion.getRelaySrcId(), devicesesion.getChannelNo(), channelConstants, camerainfo.getLanIP(), camerainfo.getLanPort());
            } else {
                playbackSession = SessionRouter.getInstance().getTcpSession(devicesesion.getDeviceId(), devicesesion.getCameraModel(), devicesesion.getDeviceType(),
                        CLDNS.getLookupServer(), devicesesion.getRelayHost(), devicesesion.getRelayPort(), !TextUtils.isEmpty(devicesesion.getShareId()),
                        devicesesion.getShareId(), false, devicesesion.getIv2(), devicesesion.getKey2(), devicesesion.getKey3(), devicesesion.getApPlayMode(),
                        null, devicesesion.getRelaySrcId(), devicesesion.getChannelNo(), channelConstants, camerainfo.getLanIP(), camerainfo.getLanPort());
            }
            // GB devices get the range message first, then the region lookup and awake, whose
            // reply may later move the session's relay.
            if (camerainfo.isGBDevice()) {
                playbackSession.sendMessageData(0, timelineArr[1], ProtoLogManager.generateRequestId(), buildTimeRangeJson(timelineArr[1], timelineArr[2]), 2);
                resolveRegionAndAwake(camerainfo.getSrcId(), camerainfo.getToken(), timelineArr[1], timelineArr[2]);
            } else if (camerainfo.isNVRDevice() || forceRawChannel) {
                sendBellWakeUp(context, camerainfo.getSrcId());
                playbackSession.sendMessageData(0, timelineArr[1], ProtoLogManager.generateRequestId(), buildTimeRangeJson(timelineArr[1], timelineArr[2]), 2);
            } else {
                playbackSession.sendMessageData(1, timelineArr[1], ProtoLogManager.generateRequestId(), null, 2);
            }
            // This path passes the open session and an empty token and share ID to the URL
            // builder; the other two paths pass no session.
            playbackUrl = PlayUrlBuilder.build(devicesesion.getDeviceId(), timelineArr[1], timelineArr[2], token, "", this.playbackSession, playbackSpeed, camerainfo.getChannelNo(), controller, channelConstants);
            Logger.info("MatRaw2Mp4Proxy", "playbackUrl is " + playbackUrl + " ,filePath is" + filepath + " fileName is " + filename + " timelineArr[1] is" + timelineArr[1] + " timelineArr[2] is " + timelineArr[2]);
            // The recorder is created, given the output path, given a base file name only when
            // filename is non-empty, and then started. Any exception in these steps calls
            // stopPlayback, which also tears down the session just opened.
            this.mp4Recorder = new CMMFRaw2Mp4();
            try {
                this.mp4Recorder.create(Logger.getLogConfig(), listener);
                this.mp4Recorder.setMp4Path(filepath);
                if (!TextUtils.isEmpty(filename)) {
                    this.mp4Recorder.setBaseFileName(filename);
                }
                this.mp4Recorder.start(playbackUrl, FlowInfoUtils.getHeaders(context), timelineArr);
            } catch (Exception e) {
                Logger.error("MatRaw2Mp4Proxy", String.format("Exception : %s", e.toString()));
                e.printStackTrace();
                stopPlayback();
            }
        } else if (!TextUtils.isEmpty(camerainfo.getShareId())) {
            // Exchanges the share ID for a token asynchronously; the URL and recorder are built
            // only inside the callback, after this method has already returned true.
            ApiProxy.getInstance().getSharedCameraToken(camerainfo.getShareId(), new CLCallback<ShareIdToTokenResult>() {
                @Override
                public void onResponse(ShareIdToTokenResult result) {
                    // A null result or a non-zero code leaves no recorder created and nothing
                    // started.
                    if (result != null && result.getCode() == 0) {
                        // The shared token and share ID go into the URL, with no session.
                        String playbackUrl = PlayUrlBuilder.build(camerainfo.getSrcId(), timelineArr[1], timelineArr[2], result.getToken(), camerainfo.getShareId(), null, playbackSpeed, camerainfo.getChannelNo(), controller, channelConstants);
                        Logger.info("MatRaw2Mp4Proxy", "playbackUrl is " + playbackUrl + " ,filePath is" + filepath + " fileName is " + filename + " timelineArr[1] is" + timelineArr[1] + " timelineArr[2] is " + timelineArr[2]);
                        mp4Recorder = new CMMFRaw2Mp4();
                        try {
                            mp4Recorder.create(Logger.getLogConfig(), listener);
                            mp4Recorder.setMp4Path(filepath);
                            if (!TextUtils.isEmpty(filename)) {
                                mp4Recorder.setBaseFileName(filename);
                            }
                            mp4Recorder.start(playbackUrl, FlowInfoUtils.getHeaders(context), timelineArr);
                        } catch (Exception e) {
                            Logger.error("MatRaw2Mp4Proxy", String.format("Exception : %s", e.toString()));
                            e.printStackTrace();
                            stopPlayback();
                        }
                    }
                }
            });
        } else {
            // Without sharing, the URL uses the source ID with an empty token and share ID and no
            // session, and no device message is sent first.
            playbackUrl = PlayUrlBuilder.build(camerainfo.getSrcId(), timelineArr[1], timelineArr[2], "", "", null, playbackSpeed, camerainfo.getChannelNo(), controller, channelConstants);
            Logger.info("MatRaw2Mp4Proxy", "playbackUrl is " + playbackUrl + " ,filePath is" + filepath + " fileName is " + filename + " timelineArr[1] is" + timelineArr[1] + " timelineArr[2] is " + timelineArr[2]);
            this.mp4Recorder = new CMMFRaw2Mp4();
            try {
                this.mp4Recorder.create(Logger.getLogConfig(), listener);
                this.mp4Recorder.setMp4Path(filepath);
                if (!TextUtils.isEmpty(filename)) {
                    this.mp4Recorder.setBaseFileName(filename);
                }
                this.mp4Recorder.start(playbackUrl, FlowInfoUtils.getHeaders(context), timelineArr);
            } catch (Exception e) {
                Logger.error("MatRaw2Mp4Proxy", String.format("Exception : %s", e.toString()));
                e.printStackTrace();
                stopPlayback();
            }
        }
        return true;
    }

    /**
     * Always opens a download session, sends a message with first argument 8 and the start time,
     * and builds the URL with an empty playback speed. Recorder setup and failure handling match
     * startPlayback.
     */
    public boolean startApPlayback(Context context, final CameraInfoOrigin camerainfo, final String filepath, final String filename, final long[] timelineArr, CMMFRaw2Mp4.Raw2Mp4Listener listener, CLXPlayerControllerInterface.PlaybackCallback controller, AppUtils.ChannelConstants channelConstants) {
        Logger.info("MatRaw2Mp4Proxy", "apap startAp 开始录制 ");
        String playbackUrl;
        String token = "";
        CLXDeviceSession devicesesion = new CLXDeviceSession(camerainfo);
        // The session is stored in playbackSession before the recorder exists, so a failure in
        // recorder setup can close it through stopPlayback.
        playbackSession = SessionRouter.getInstance().getDownloadSession(context, devicesesion.getDeviceId(), devicesesion.getCameraModel(), devicesesion.getDeviceType(), CLDNS.getLookupServer(), devicesesion.getRelayHost(), devicesesion.getRelayPort(), !TextUtils.isEmpty(devicesesion.getShareId()), devicesesion.getShareId(), false, devicesesion.getIv2(), devicesesion.getKey2(), devicesesion.getKey3(), devicesesion.getApPlayMode(), null, devicesesion.getRelaySrcId(), devicesesion.getChannelNo(), channelConstants, camerainfo.getLanIP(), camerainfo.getLanPort());
        playbackSession.sendMessageData(8, timelineArr[1], ProtoLogManager.generateRequestId(), null, 2);
        Logger.info("MatRaw2Mp4Proxy", "apap startAp downloadSession ：" + playbackSession.getHandle());
        playbackUrl = PlayUrlBuilder.build(devicesesion.getDeviceId(), timelineArr[1], timelineArr[2], token, "", playbackSession, "", camerainfo.getChannelNo(), controller, channelConstants);
        Logger.info("MatRaw2Mp4Proxy", "apap playbackUrl is " + playbackUrl + " ,filePath is" + filepath + " fileName is " + filename + " timelineArr[1] is" + timelineArr[1] + " timelineArr[2] is " + timelineArr[2]);
        mp4Recorder = new CMMFRaw2Mp4();
        try {
            mp4Recorder.create(Logger.getLogConfig(), listener);
            mp4Recorder.setMp4Path(filepath);
            if (!TextUtils.isEmpty(filename)) {
                mp4Recorder.setBaseFileName(filename);
            }
            mp4Recorder.start(playbackUrl, FlowInfoUtils.getHeaders(context), timelineArr);
        } catch (Exception e) {
            Logger.error("MatRaw2Mp4Proxy", String.format("Exception : %s", e.toString()));
            e.printStackTrace();
            stopPlayback();
        }
        return true;
    }

    /**
     * Reads each field into a local, acts on it only if it is non-null, then clears it, so a
     * second call finds both fields null and only logs. The session gets startStream before it is
     * dropped, and the recorder is stopped before it is destroyed.
     */
    public boolean stopPlayback() {
        Logger.info("MatRaw2Mp4Proxy", "Stop");
        CameraSession session = playbackSession;
        if (session != null) {
            session.startStream();
            playbackSession = null;
        }
        CMMFRaw2Mp4 recorder = mp4Recorder;
        if (recorder != null) {
            recorder.stop();
            mp4Recorder.destroy();
            mp4Recorder = null;
        }
        return true;
    }
}
