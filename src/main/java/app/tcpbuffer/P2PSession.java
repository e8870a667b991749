/*
 * Wraps one native P2P buffer created through TCPBufferProxy when the session is built, and adapts
 * it to the CameraSession interface. A listener registered on the shared CameraMessageDispatcher
 * watches messages from this session's srcId and records a start timestamp, which
 * getStreamTimestamp returns. Audio buffer add and remove, and the two timeline queries, go to the
 * native proxy under the object lock while the session is online. uninit releases the native
 * buffer, directly or through a background thread when a StreamBufferPool was supplied; after that
 * isOnline is false and the timeline queries return -1. Most remaining interface methods return
 * fixed values without doing any work.
 */
package app.tcpbuffer;

import com.arcsoft.fullrelayjni.Event;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferMedia;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.Logger;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.model.GPSInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.OSDInfo;
import com.v3.clsdk.model.SdcardEventCalendar;
import com.v3.clsdk.model.SdcardStatusInfo;

import java.util.Map;

import org.json.JSONObject;

import dispatcher.CameraMessageDispatcher;
import ptz.PtzCommand;
import stream.StreamBufferPool;
import device.CameraListener;
import device.CameraRequest;
import device.CameraSession;

public class P2PSession implements CameraSession {

    /**
     * Native buffer handle returned by AM_P2P_Buffer_Init, not the constructor argument of the
     * same name; 0 means released, and with bufferProxy it decides isOnline.
     */
    private long handle;
    private String srcId;
    private String channelName;
    /**
     * Set to null by uninitBuffer, so every native call checks it first.
     */
    private TCPBufferProxy bufferProxy;

    /**
     * Supplied through setListener; when present, uninit runs the release via this pool instead of
     * on the caller's thread.
     */
    private StreamBufferPool streamHandler = null;
    /**
     * Returned by getSessionId and replaced by setDeviceName; starts empty.
     */
    private String extraInfo = "";
    /**
     * Stays -1 until a matching camera message is parsed successfully; a later valid message
     * overwrites it.
     */
    private long p2pStartTime = -1;

    /**
     * Added to the dispatcher in the constructor and removed in uninitBuffer; online and offline
     * notifications are ignored.
     */
    private CameraListener cameraListener = new CameraListener() {

        @Override
        public void onCameraOnline(String srcId, String cmd, Object info) {
        }

        @Override
        public void onCameraOffline(String srcId, String cmd, Object info) {
        }

        @Override
        public void onCameraMessage(CameraEvent event, Object info,
                Map<String, String> headers) {
            // Any other event type, or a payload that is not a CameraMessageInfo, is dropped
            // without logging.
            if (event == CameraEvent.CameraMessage) {
                if (CameraMessageInfo.class.isInstance(info)) {
                    CameraMessageInfo msg = (CameraMessageInfo) info;
                    // check peer
                    if (!getSrcId().equalsIgnoreCase(msg.getSrcId())) {
                        Logger.d(
                                "P2PSession",
                                String.format(
                                        "SrcId:%s, doesn't match %s)",
                                        getSrcId(), msg.getSrcId()
                                ));
                        return;
                    }
                    // message carrying the camera's p2p stream start time
                    if (msg.getType() == 1819) {
                        try {
                            // String.valueOf accepts any value type, so "12345" or a Long 12345
                            // both give 12345; a value such as "abc" throws, is logged, and leaves
                            // the previous start time in place.
                            p2pStartTime = Long.parseLong(String.valueOf(msg.getValue()));
                            Logger.d("P2PSession",
                                    String.format("Receive camera p2p start time: [%s]",
                                    msg.getValue()));
                        } catch (NumberFormatException e) {
                            Logger.d("P2PSession",
                                    String.format("Can not parse p2p start time: msg=[%s]",
                                    e.getMessage()));
                        }
                    }
                }
            }
        }
    };

    /**
     * The incoming handle is passed to AM_P2P_Buffer_Init with 0 as the second argument, and only
     * the returned handle is kept.
     */
    public P2PSession(long handle, String srcId, String channelName){
        this.srcId = srcId;
        this.channelName = channelName;
        bufferProxy = new TCPBufferProxy();

        this.handle = bufferProxy.AM_P2P_Buffer_Init(handle, 0);
        // Native logging is reduced to on or off: a Logger level of 3 gives 1, and a level of 0 or
        // below gives 0.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(Logger.getLevel() > 0 ? 1 : 0);

        // Registered after the native buffer exists, so start-time messages arriving from now on
        // are captured for the session's lifetime.
        CameraMessageDispatcher.getInstance().addListener(cameraListener);
        Logger.d("P2PSession", "add cameraMessageListener");
    }

    /**
     * Synchronized with disconnect, setTimestamp and the timeline queries, so no native call can
     * run on the handle while it is being released.
     */
    private synchronized int uninitBuffer(){
        // The listener is removed even when the session is already offline, so repeated calls stay
        // harmless.
        CameraMessageDispatcher.getInstance().removeListener(cameraListener);
        Logger.d("P2PSession",
                String.format(
                        "Uninit start srcId=[%s], channel=[%s], handle=[%s], session=[%s]",
                        srcId, "OldP2P", handle, this
                ));
        // Returns -1 when nothing was released, for example on a second call after handle was
        // zeroed.
        int ret = -1;
        if (isOnline()) {
            long h = this.handle;
            // The field is cleared before the native uninit, and bufferProxy right after, so
            // isOnline reports false from here on.
            this.handle = 0;
            ret = bufferProxy.AM_P2P_Buffer_Uninit(h);
            bufferProxy = null;
        }
        Logger.d("P2PSession",
                String.format(
                        "Uninit end, ret=[%s], srcId=[%s], channel=[%s],  session=[%s]",
                        ret, srcId,
                        "OldP2P", this
                ));
        return ret;
    }

    /**
     * Returns at once when a pool is set: the posted task starts a new thread that calls
     * uninitBuffer, so neither the caller nor the pool's thread waits on the lock or the native
     * release.
     */
    @Override
    public void uninit() {
        // Reads the field once so a concurrent setListener cannot change the pool between the null
        // check and the post.
        StreamBufferPool handler = streamHandler;
        if (handler != null) {
            // release the buffer off the handler's thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d("P2PSession", "post 2 handler uninit:" + this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("P2PSession", "post 2 handler uninit: in Thread" + this);
                            uninitBuffer();
                        }
                    }).start();
                }
            });
        } else {
            // Without a pool the native buffer is released synchronously on the calling thread.
            Logger.d("P2PSession", "Uninit streamBuffer is null");
            uninitBuffer();
        }
    }

    @Override
    public boolean isLegacyOnline() {
        // Constant true, independent of the native buffer's state.
        return true;
    }

    @Override
    public void setTargetDevice(String targetId) {
        // Only logs a warning; no target is stored.
        Logger.w("P2PSession", "preSetupP2PChannel via p2pSession, it may be a mistake call");
        return ;
    }

    @Override
    public boolean isOnline() {
        // Both conditions are needed: bufferProxy becomes null on uninit, and handle may be 0 if
        // it was released.
        return (bufferProxy != null) && (handle != 0L);
    }

    @Override
    public boolean isLegacyStream() {
        return false;
    }

    @Override
    public int getStreamChannel() {
        // Always -1 for this session type.
        return -1;
    }

    @Override
    public int setStreamMode(String channel,  int mode){
        // Accepts any channel and mode and reports 0 without acting.
        return 0;
    }

    @Override
    public int setMotionLevel(String channelName, int level) {
        return 0;
    }

    @Override
    public void configureStream(String channel, int sessionType, String username, String password,
            String sessionId) {
        // Only logs; none of the arguments are stored.
        Logger.d("P2PSession",
                String.format(
                        "updateApModeParam of P2PSession %s, should be a mistake call", getSrcId()
                       ));
    }

    @Override
    public synchronized void disconnect(){
        if (bufferProxy != null) {
            bufferProxy.AM_P2P_Buffer_Remove_AudioBuffer(handle);
        }
    }


    @Override
    public int sendBufferMedia(TCPBufferMedia data, long now){
        // The send and write methods below return immediately without touching the native buffer.
        return 0;
    }

    @Override
    public void sendAudioData(byte[] datas) {
        return;
    }

    @Override
    public void sendMessageData(int m_dwDUW, long m_dwTS, String m_szMD5Code,
            String m_pszParentMD5Code, int m_csumlen) {
         return;
    }

    @Override
    public void sendCommand(int commandType, long handle, String from, String data) {
        return;
    }

    @Override
    public int writeBuffer(int eStreamType, long nStreamTimestamp, byte[] data){
        return 0;
    }

    @Override
    public synchronized void setTimestamp(long nLastTimestamp) {
        if (bufferProxy != null) {
            bufferProxy.AM_P2P_Buffer_Add_AudioBuffer(
                    handle, nLastTimestamp, getChannelName()
            );
        }
    }

    @Override
    public byte[] getSnapshot(int width, int height, String deviceID) {
        // Returns an empty array rather than null, so callers can check length.
        return new byte[0];
    }

    @Override
    public byte[] readFrame(){
        return new byte[0];
    }

    @Override
    public int setPtzPosition(String deviceId, PtzCommand ptzcmd, int speed,
            int[] motionArray, String actionID) {
        return 0;
    }

    @Override
    public int[] getPtzPosition(String actionId, String deviceID) {
        // Empty array, never null.
        return new int[0];
    }

    @Override
    public int queryTimeline(TimelineDef.InTimeLineParam inTimelineParam,
            TimelineDef.OutTimeLineParam outTimelineParam, String deviceID) {
        // Reports 0 and leaves outTimelineParam untouched; only the range and section queries
        // below fill it.
        return 0;
    }

    @Override
    public synchronized int queryTimelineByRange(TimelineDef.InTimeLineParam inTimelineParam,
            TimelineDef.OutTimeLineParam outTimelineParam, String deviceID) {
        if (!(isOnline())) {
            return -1;
        }
        return bufferProxy.AM_Tcp_Buffer_Get_Timeline_Event_List(
                handle,
                getChannelName(),
                true,
                inTimelineParam,
                outTimelineParam,
                deviceID
        );
    }

    @Override
    public synchronized int queryEvents(TimelineDef.InTimeLineParam inTimelineParam,
            TimelineDef.OutTimeLineParam outTimelineParam, String deviceID) {
        Logger.d("P2PSession", "getTimeLineSectionList via p2p");
        if (!(isOnline())) {
            return -1;
        }
        return bufferProxy.AM_Tcp_Buffer_Get_Timeline_Section_List(
                handle,
                getChannelName(),
                1,
                inTimelineParam,
                outTimelineParam,
                deviceID
        );
    }

    @Override
    public int setAudioChannel(String channelName, int channelCount, int channelMode) {
        // The settings methods from here on report fixed codes, 0 or -1, and change nothing on the
        // camera.
        return 0;
    }

    @Override
    public int setNightMode(String deviceId, int nightmode) {
        return 0;
    }

    @Override
    public int setFlipMode(String deviceId, int mode) {
        return 0;
    }

    @Override
    public int setDeviceLabel(String actionID, String label) {
        return 0;
    }

    @Override
    public int setRecordMode(String action, int mode) {
        return 0;
    }

    @Override
    public int setSpeakerVolume(int status, int volumn, int from) {
        return 0;
    }

    @Override
    public int setAlarmVoice(String actionId, JSONObject detail) {
        return 0;
    }

    @Override
    public String getStatusInfo(String actionId) {
        // Returns null instead of a status string; callers must handle null.
        return null;
    }

    @Override
    public int startTalk(String actionId) {
        return 0;
    }

    @Override
    public int setTalkMode(String actionId, int talkMode) {
        return 0;
    }

    @Override
    public int setDevicePlayReplyVoice(String channelName, String replayVID,
            String sessionID) {
        return 0;
    }

    @Override
    public int deleteAlarmVoice(String actionID, JSONObject obj) {
        return 0;
    }

    @Override
    public int renameAlarmVoice(String actionID, JSONObject obj) {
        return 0;
    }

    @Override
    public int setGunballRectify(String gunballSN, int rectify) {
        return 0;
    }

    @Override
    public String getOSVoiceList(String actionID) {
        return null;
    }

    @Override
    public String getWakeWordList(String actionID) {
        return null;
    }

    @Override
    public int playProgramme(String actionID, String name) {
        // Reports -1 for any programme name.
        return -1;
    }

    @Override
    public int addAlarmVoice(String vid, JSONObject obj) {
        return 0;
    }

    @Override
    public int setEncryption(String actionID, int bEncrypt) {
        return 0;
    }

    @Override
    public int setSdStorageQuality(String sessionID, int bEncrypt) {
        return 0;
    }

    @Override
    public int setDeviceDoorbellCallResult(String sessionID, int bEncrypt) {
        return 0;
    }

    @Override
    public int setCameraWiFiInfo(String channelName,
            CLXDeviceWifiInfo wifiInfo) {
        return 0;
    }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String actionID) {
        return null;
    }

    @Override
    public int setGunballLink(String gunballSN, String channel) {
        return 0;
    }

    @Override
    public String getDeviceLiveCount(String actionID) {
        return null;
    }

    @Override
    public int setSDCardPlackBackSpeed(Double speed) {
        // Any speed, including null, gives -1.
        return -1;
    }

    @Override
    public int formatSDCard(String actionID) {
        return 0;
    }

    @Override
    public SdcardStatusInfo getSdcardStatusInfo(String channelName) {
        return null;
    }

    @Override
    public long getHandle(){
        // Returns 0 once uninitBuffer has run.
        return this.handle;
    }

    @Override
    public String getSessionId(){
        return extraInfo;
    }

    @Override
    public long getStreamTimestamp() {
        // -1 means no start time has been received yet.
        return p2pStartTime;
    }

    @Override
    public void setDeviceName(String extraInfo){
        this.extraInfo = extraInfo;
    }

    @Override
    public void startStream(){
        return;
    }

    @Override
    public void setListener(StreamBufferPool v3Timer){
        this.streamHandler = v3Timer;
    }

    @Override
    public Event createEvent(
        int eventID,
        long startTime,
        long endTime,
        int eventType
    ){
        // No Event is built; callers receive null.
        return null;
    }

    @Override
    public int getStreamState(){
        // Constant 2 regardless of connection state; getLinkState below is likewise constant 0.
        return 2;
    }

    @Override
    public int getLinkState(){
        return 0;
    }

    @Override
    public int setUserSetting(String userSetting, String param) {
        return 0;
    }

    @Override
    public int setCredentials(String user, String password) {
        // Credentials are not stored and the call reports -1.
        return -1;
    }

    @Override
    public int getRealtimeStatus(String actionID) {
        return 0;
    }

    @Override
    public int setSdCardUsage(SDCardInfo.SDCardUsage usage, String actionID) {
       return -1;
    }

    @Override
    public int getSDCardInfo(String xmppID, SDCardInfo.SDCardUsage usage) {
        return 0;
    }

    @Override
    public void updateLanIPAndPort(String ip, int port) {
        return;
    }

    @Override
    public void updateRelayIPAndPort(String ip, int port) {
        // Only logs; the relay address is not kept.
        Logger.d("P2PSession",
                 String.format("updateRelayIPAndPort of P2PSession %s, should be a mistake call", getSrcId()));
    }

    @Override
    public int sendMessage(CLXMsgParam inParam, CameraRequest outParam) {
        // Leaves outParam unchanged and reports 0.
        return 0;
    }

    @Override
    public int getChannelCount() {
        return 0;
    }

    /**
     * Channel name passed to every native buffer and timeline call.
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * Compared against incoming message sources by the camera listener.
     */
    public String getSrcId() {
        return srcId;
    }

    @Override
    public IXmppResponse sendMessageTo(String from, int seq, int op,Object param) {
        // No request is sent; always null.
        return null;
    }

    @Override
    public SdcardEventCalendar getSdcardEventCalendar(String actionID) {
        return null;
    }

    @Override
    public OSDInfo getOsdInfo(String cmdID) {
        return null;
    }

    @Override
    public GPSInfo getGPSInfo(String cmdID) {
        return null;
    }

    @Override
    public int setSubHDVideo(String cmdID, String param) {
        // These device commands all report -1 without contacting the camera.
        return -1;
    }

    @Override
    public int setSubHDVideoNew(String cmdID, String streamInfo) {
        return -1;
    }

    @Override
    public int setVideoQuality(String cmdID, int quality) {
        return 0;
    }

    @Override
    public String getCameraIP(String deviceId) {
        return null;
    }

    @Override
    public String getSDKVersion() {
        // No version string is available from this session; returns null.
        return null;
    }

    @Override
    public int setContinuePreview(String deviceId) {
        return -1;
    }

    @Override
    public int setSwitchApDirection(String deviceId, int direction) {
        return -1;
    }

    @Override
    public int setSwitchRemoteRelay(String deviceId, int status) {
        return -1;
    }
}
