package com.privarex.devicecomponents.model;

import com.v3.clsdk.console.CLXSessionConsole;
import com.v3.clsdk.model.SdcardEventCalendar;

import app.tcpbuffer.SessionRouter;
import device.CameraDevice;
import device.CameraSession;

/**
 * One camera's sessions, found through the session router: the command channel (cmdSession) and
 * the camera's stream session (busyStream), which is null while the router knows no peer for it.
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

    @Override
    public CameraDevice getCmdSession() {
        return SessionRouter.getInstance().getManager(!cameraInfo.isSupportNewP2P());
    }

    public CameraSession getBusyStream() {
        return SessionRouter.getInstance().getP2PSession(cameraInfo.getSrcId());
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
}
