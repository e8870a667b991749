package com.privarex.devicecomponents.model;

import android.text.TextUtils;

import com.v3.clsdk.console.CLXSessionConsole;
import com.v3.clsdk.console.ConsoleParam;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.v3.clsdk.model.SdcardEventCalendar;
import com.v3.clsdk.model.SdcardStatusInfo;

import app.tcpbuffer.SessionRouter;
import device.CameraDevice;
import device.CameraSession;
import message.CameraMessageCallbacks;
import sdk.DeviceManager;
import util.AppUtils;

/**
 * One camera's sessions, found through the session router: the command channel (cmdSession) and
 * the camera's stream session (busyStream: its open peer-to-peer session, else its relay session).
 */
public class CLXDeviceSession extends CLXSessionConsole {
    private final CameraInfoOrigin cameraInfo;

    public CLXDeviceSession(CameraInfoOrigin cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /** The camera the commands go to. */
    public String getDeviceId() {
        return cameraInfo.getSrcId();
    }

    /** The stream asked of the camera: its main one. */
    public int getCameraModel() {
        return 0;
    }

    public String getDeviceType() {
        return cameraInfo.getDeviceType();
    }

    /** The relay the cloud named for the camera. */
    public String getRelayHost() {
        return cameraInfo.getRelayServerHost();
    }

    public int getRelayPort() {
        return cameraInfo.getRelayServerPort();
    }

    public String getShareId() {
        return cameraInfo.getShareId();
    }

    public String getRelaySrcId() {
        return cameraInfo.getRelaySrcId();
    }

    public int getChannelNo() {
        return cameraInfo.getChannelNo();
    }

    /** The keys of a camera's own hotspot (AP mode); none through the cloud. */
    public String getIv2() {
        return null;
    }

    public String getKey2() {
        return null;
    }

    public String getKey3() {
        return null;
    }

    public int getApPlayMode() {
        return 0;
    }

    @Override
    public CameraDevice getCmdSession() {
        return SessionRouter.getInstance().getManager(!cameraInfo.isSupportNewP2P());
    }

    /**
     * The camera's stream session that its commands go over: its open peer-to-peer session, else
     * its live relay session from the router (opened as the player opens it). The app's callers use
     * it without a null check (setGunballLink, setSdCardUsage, getWakeWordList, requestAddMeal).
     */
    public CameraSession getBusyStream() {
        CameraSession session = SessionRouter.getInstance().getP2PSession(cameraInfo.getSrcId());
        return session != null && session.isOnline() ? session
                : getStreamSession(false, false, false, getLiveChannel(false), AppUtils.ChannelConstants.CHANNELNAME_NULL, false);
    }

    /** Tells the camera how its doorbell call ended (answered, refused, not answered) over its stream session; -1 without one. */
    public int setDeviceDoorbellCallResult(String srcId, int status) {
        CameraSession session = getBusyStream();
        return session == null ? -1 : session.setDeviceDoorbellCallResult(srcId, status);
    }

    /** Has the camera play a quick-reply voice file over its stream session; -1 without one. */
    public int setDevicePlayReplyVoice(String srcId, String url, String id) {
        CameraSession session = getBusyStream();
        return session == null ? -1 : session.setDevicePlayReplyVoice(srcId, url, id);
    }

    /** The days with SD-card events, asked of the camera; null without a session. */
    public SdcardEventCalendar getSdcardEventCalendar(String srcId) {
        CameraSession session = getBusyStream();
        return session == null ? null : session.getSdcardEventCalendar(srcId);
    }

    /**
     * The camera's stream session for live viewing; playback and SD-card streams are opened by
     * their players, so those get null here.
     */
    public CameraSession getStreamSession(boolean playback, boolean playSDCard, boolean useRedis) {
        if (playback || playSDCard) {
            return null;
        }
        return getBusyStream();
    }

    /**
     * A page of the dash camera's GPS events between the two times (at most count), asked of the
     * camera in AP mode through its session's event list; null without a session.
     */
    public com.arcsoft.fullrelayjni.Event getGPSEventListAP(long startTime, long endTime, int count) {
        CameraSession session = getBusyStream();
        return session == null ? null : session.createEvent(0, startTime, endTime, count);
    }

    /** The stream session of one channel of an NVR; the router keeps one session per camera. */
    public CameraSession getBusyStream(AppUtils.ChannelConstants channel, int channelNo) {
        return getBusyStream();
    }

    /** The SD card's state, asked over the command channel; null without an answer. */
    public SdcardStatusInfo getSdcardStatusInfo(String srcId) {
        CameraDevice device = getCmdSession();
        return device == null ? null : device.getSdcardStatusInfo(srcId);
    }

    /** Fills usage with the SD card's sizes, asked over the command channel; 0 when answered. */
    public int getSDCardInfo(SDCardInfo.SDCardUsage usage) {
        return getCmdSession().getSDCardInfo(cameraInfo.getSrcId(), usage);
    }

    /**
     * The stream session a player opens, through the session router: live (or an SD-card
     * recording) over the relay the cloud named for the camera, or peer to peer; a cloud
     * recording is fetched over HTTP, so it gets none.
     */
    public CameraSession getStreamSession(boolean multiChannels, boolean hasStartTime, boolean playSDCard, int channelMode,
                                          AppUtils.ChannelConstants channel, boolean retryP2pToRelay) {
        if (hasStartTime && !playSDCard) {
            return null;
        }
        // The router's parameters, in the order its session takes them: multi-channel, channel
        // mode, playback, SD card, new P2P, camera, model, type, lookup server, relay, shared,
        // share id, relay id, channel number, SD-card relay, AP keys, flags, channel, LAN address.
        return SessionRouter.getInstance().getStreamSession(multiChannels, channelMode, hasStartTime, playSDCard, cameraInfo.isSupportNewP2P(),
                cameraInfo.getSrcId(), 0, cameraInfo.getDeviceType(), "", cameraInfo.getRelayServerHost(), cameraInfo.getRelayServerPort(),
                !TextUtils.isEmpty(cameraInfo.getShareId()), cameraInfo.getShareId(), cameraInfo.getRelaySrcId(), cameraInfo.getChannelNo(),
                cameraInfo.isSDCardRelay(), null, null, null, 0, new ConsoleParam(), channel, null, 0, retryP2pToRelay);
    }

    /** The channel mode of the live stream: the camera's own P2P when it has the new P2P and one full stream is asked for, else the relay. */
    public int getLiveChannel(boolean multiOrSmallStream) {
        return cameraInfo.isSupportNewP2P() && !multiOrSmallStream
                ? AppUtils.ChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal() : AppUtils.ChannelMode.CHANNELMODE_RELAY.ordinal();
    }

    /** The channel the stream command goes to: the relay when asked to, else the stream's channel mode. */
    public int getP2PChannel(boolean hasStartTime, boolean relay, int channelMode) {
        return relay ? AppUtils.ChannelMode.CHANNELMODE_RELAY.ordinal() : channelMode;
    }

    /** The relay's messages about the camera's stream go to [callback] too. */
    public void addFullRelayCallback(CameraMessageCallbacks.Callback callback) {
        DeviceManager.getInstance().addListener(callback);
    }

    public void removeFullRelayCallback(CameraMessageCallbacks.Callback callback) {
        DeviceManager.getInstance().removeListener(callback);
    }

    /** Tries the camera's session again: 0 when it is open, -1 when the camera cannot be reached. */
    public int retry() {
        CameraSession session = getBusyStream();
        return session != null && session.isOnline() ? 0 : -1;
    }
}
