/*
 * Declares a camera connection that carries commands, stream control, timeline and event queries,
 * talk audio and settings, on top of the CameraConfig operations. Several members also appear in
 * CameraDevice with identical signatures, so a class implementing both interfaces provides each of
 * them once. Two default methods build on the rest: isValid reports isOnline, and requestAddMeal
 * reaches a pet feeder through CameraDevice when the session is also one.
 */
package device;

import com.arcsoft.fullrelayjni.Event;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferMedia;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.IXmppResponse;

import stream.StreamBufferPool;

public interface CameraSession extends CameraConfig {

    boolean isOnline();

    /** The session is connected and carries commands. */
    default boolean isValid() {
        return isOnline();
    }

    /** Asks a pet feeder for one more serving over this session: the device's answer, 0 when it fed. */
    default int requestAddMeal(String srcId) {
        // Returns -1 without sending any request when the object is not also a CameraDevice;
        // otherwise asks for a quantity of 1 and returns that call's code.
        return this instanceof CameraDevice ? ((CameraDevice) this).petFeederManualFeeding(srcId, 1) : -1;
    }

    void sendCommand(int command, long result, String recvMsg, String sendMsg);

    int setVideoQuality(String json, int asyn);

    int setMotionLevel(String errorCode, int gpsInfo);

    int setStreamMode(String errorCode, int monitor);

    int setSdStorageQuality(String errorCode, int quality);

    int setSpeakerVolume(int errorCode, int getTimeList, int sep);

    int getRealtimeStatus(String errorCode);

    /**
     * queryTimeline, queryTimelineByRange and queryEvents share one signature: an input and an
     * output TimelineDef parameter object plus a string.
     */
    int queryTimeline(TimelineDef.InTimeLineParam inTimeLineParam, TimelineDef.OutTimeLineParam outTimeLineParam, String v);

    int queryTimelineByRange(TimelineDef.InTimeLineParam inTimeLineParam, TimelineDef.OutTimeLineParam outTimeLineParam, String v);

    void disconnect();

    int setFlipMode(String errorCode, int gpsInfo);

    String getStatusInfo(String errorCode);

    int queryEvents(TimelineDef.InTimeLineParam inTimeLineParam, TimelineDef.OutTimeLineParam outTimeLineParam, String v);

    int setEncryption(String errorCode, int gpsInfo);

    /**
     * Send buffer media
     *
     * @param media buffer
     * @param session session handle
     */
    int sendBufferMedia(TCPBufferMedia media, long session);

    @Deprecated
    boolean isLegacyOnline();

    int getStreamState();

    int setDeviceLabel(String errorCode, String label);

    int setSdCardUsage(SDCardInfo.SDCardUsage usage, String getTimeList);

    int getChannelCount();

    /**
     * Same signature as in CameraDevice, as are getHandle, sendMessage, sendMessageTo and
     * getSDCardInfo, so one implementation serves both interfaces.
     */
    String getDeviceLiveCount(String eseeId);

    long getHandle();


    int sendMessage(CLXMsgParam clXMsgParam, CameraRequest cameraRequest);

    IXmppResponse sendMessageTo(String bizId, int type, int version, Object data);

    Event createEvent(int event, long bizId, long timestamp, int type);

    void startStream();

    int getSDCardInfo(String eseeId, SDCardInfo.SDCardUsage usage);

    int getStreamChannel();

    byte[] getSnapshot(int quality, int channel, String errorCode);

    int startTalk(String deviceAlias);

    int setAudioChannel(String getTimeList, int number, int type);

    int setNightMode(String errorCode, int gpsInfo);

    @Deprecated
    boolean isLegacyStream();

    /**
     * Relay and LAN addresses are set through separate methods, each taking an IP string and a
     * port.
     */
    void updateRelayIPAndPort(String ip, int port);

    void updateLanIPAndPort(String ip, int port);

    void setTargetDevice(String eseeId);

    void setDeviceName(String aliasName);

    String getSessionId();

    void sendMessageData(int what, long bizId, String param, String errorCode, int gpsInfo);

    void configureStream(String target, int type, String first, String second, String third);

    int setCredentials(String p2pAccount, String p2pPassword);

    int writeBuffer(int what, long bizId, byte[] param);

    void sendAudioData(byte[] data);

    int setRecordMode(String errorCode, int gpsInfo);

    int setTalkMode(String errorCode, int gpsInfo);

    byte[] readFrame();

    void setTimestamp(long currentTimeMillis);

    void setListener(StreamBufferPool mStreamBuffer);

    long getStreamTimestamp();

    int setUserSetting(String key, String value);

    int setGunballLink(String errorCode, String link);

    int setGunballRectify(String errorCode, int rectify);

    int getLinkState();
}
