/*
 * Wraps one native TCP-buffer handle per camera stream and sends camera commands through it. The
 * constructor turns a TcpBufferParam into a TCPBufferConfig, creates the handle, and enables
 * callbacks; native calls after that pass the handle through tcpProxy. Device requests go through
 * sendXmppRequest, which runs an XmppTask whose sender calls sendMessage and then
 * sendXmppRelayMessage; PTZ requests use sendPtzRequest so they can carry their own channel name.
 * The handle and tcpProxy are shared state guarded by this object's lock: isOnline() needs both,
 * and most native-calling methods check it first. Playback starts and uninit may be posted to the
 * StreamBufferPool given to setListener, while initTcpbuffer and uninitTcpbuffer handle the
 * library as a whole, apart from any instance.
 */
package app.tcpbuffer;

import android.text.TextUtils;

import com.arcsoft.fullrelayjni.APModeParam;
import com.arcsoft.fullrelayjni.Event;
import com.arcsoft.fullrelayjni.LiveEvent;
import com.arcsoft.fullrelayjni.Option;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferInit;
import com.arcsoft.fullrelayjni.TCPBufferMedia;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.SdkConfig;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GPSInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.NetInfo;
import com.v3.clsdk.model.OSDInfo;
import com.v3.clsdk.model.PetFeederResponse;
import com.v3.clsdk.model.SdcardEventCalendar;
import com.v3.clsdk.model.SdcardStatusInfo;
import com.v3.clsdk.model.TcpBufferParam;
import com.v3.clsdk.model.XmppNetInfoResponse;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppRequest;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;

import util.AppUtils;

import device.CameraDevice;
import device.CameraRequest;
import device.CameraSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stream.ChannelStateRegistry;
import ptz.PtzCommand;
import stream.StreamBufferPool;
import stream.XmppRequestFactory;
import stream.XmppTask;

import util.DomainListUtils;
import util.NativeLibLoader;

public class TcpBufferSession implements CameraSession, CameraDevice {

    static {
        // Runs once, when the class is first initialized: crypto and ssl load before tcpbuffer,
        // then the library version is logged through a native call. An Exception thrown in this
        // block is logged and not rethrown, so class initialization still completes.
        try {
            NativeLibLoader.loadLibrary("crypto.so");
            NativeLibLoader.loadLibrary("ssl.so");
            NativeLibLoader.loadLibrary("tcpbuffer");
            Logger.debug("TcpBufferSession", "TCPBUFFER version: " + TCPBufferProxy.AM_Tcp_Buffer_Get_Version());
        } catch (Exception e2) {
            Logger.exception("TcpBufferSession", e2, "load libs for tcpbuffer error");
        }
    }

    /**
     * Native handle returned by AM_Tcp_Buffer_Create. A value of 0 makes isOnline() false, so
     * guarded native calls are skipped; uninitSession sets it back to 0 before destroying the old
     * value.
     */
    private long handle = 0;
    /**
     * Created in the constructor and set to null during teardown; isOnline() requires it to be
     * non-null as well as the handle to be nonzero.
     */
    private TCPBufferProxy tcpProxy;
    private String relayHost;
    private int relayPort;
    /**
     * Stream channel name: "720p" for download sessions, otherwise chosen by
     * TcpBufferParam.getStreamChannel. It is stamped onto every outgoing request by
     * sendXmppRequest and sendMessage, and it forms the second half of getStreamName.
     */
    private String streamChannel;
    /**
     * Integer.MIN_VALUE means no channel number was given; any other value turns on multichannel
     * in the config.
     */
    private int channelNo;
    private String unifiedId;
    private String logTag;
    /**
     * Optional pool that sendCommand, sendMessageData and uninit post their work to; while it is
     * null, that work runs on the caller's thread.
     */
    private StreamBufferPool streamHandler = null;
    /**
     * Stays -1 until sendCommand or sendMessageData stores a mode. isLegacyStream, getStreamState
     * and both playback calls read it, so those report no mode until playback has been requested.
     */
    private int channelMode = -1;
    /**
     * Set by setDeviceName and returned by getSessionId; it starts as an empty string.
     */
    private String userTag = "";
    /**
     * Copied from iv2. A non-empty value passes AP-mode parameters to the config and sets bit 8 in
     * getStreamState.
     */
    private String apModeIv;
    private String srcId;

    /**
     * Builds the native config from param, creates the handle and enables callbacks. isDownload
     * picks the fixed "720p" channel and adds a suffix to the client id, so a download session and
     * a live session for the same camera get separate client identities.
     */
    public TcpBufferSession(TcpBufferParam param, boolean isDownload) {
        // Uses this object's toString, so each session's log lines carry a tag of their own.
        logTag = "TcpBufferSession[" + this + "]";
        TCPBufferConfig tcpConfig = null;
        srcId = param.srcId;
        unifiedId = param.unifiedId;
        int shareMode = param.getShareMode();
        String srcIdEx = param.androidSrcId;
        relayHost = param.relayHost;
        relayPort = param.relayPort;
        streamChannel = isDownload ? "720p" : TcpBufferParam.getStreamChannel(param.isMulti, param.cameraModel, param.useChannel);
        // For example, androidSrcId "abc" becomes "abc_download". That value then fills the
        // client-info slots in both config branches below.
        if (isDownload) {
            srcIdEx = (srcIdEx + "_download");
        }
        // Without key3, the server string is relayHost joined directly to lookupServer, and the
        // client info uses the account and password. With key3, relayHost is used alone, key3 is
        // passed as the key, and srcIdEx fills all four client-info slots.
        if (TextUtils.isEmpty(param.key3)) {
            tcpConfig = new TCPBufferConfig(
                    shareMode,
                    true,
                    (param.relayHost + param.lookupServer),
                    streamChannel,
                    param.relayPort,
                    true,
                    "YOUR_TCPBUFFER_KEY");
            tcpConfig.setClientInfo(param.account, param.password, srcIdEx, srcIdEx);
        } else {
            tcpConfig = new TCPBufferConfig(
                    shareMode,
                    true,
                    param.relayHost,
                    streamChannel,
                    param.relayPort,
                    true,
                    param.key3);
            tcpConfig.setClientInfo(srcIdEx, srcIdEx, srcIdEx, srcIdEx);
        }
        tcpConfig.setPrivateIdConf(srcId, param.unifiedId, param.token);
        tcpConfig.setPurchaseInfo(param.iniFilePath, param.certFilePath);
        tcpConfig.setProductInfo(param.productKey);
        tcpConfig.setShareid(param.shareId);
        tcpConfig.setFlowinfo(param.flowInfo);

        channelNo = param.channelNo;
        // Only a real channel number switches the config to multichannel; the sentinel leaves the
        // default settings untouched.
        if (channelNo != Integer.MIN_VALUE) {
            tcpConfig.setMultichannel(true);
            tcpConfig.setChannelno(param.channelNo);
        }

        this.apModeIv = param.iv2;
        // AP-mode parameters are set only when iv2 is non-empty, and key2 goes in with it. An
        // empty iv2 leaves AP mode off and bit 8 clear in getStreamState.
        if (!TextUtils.isEmpty(this.apModeIv)) {
            tcpConfig.setAPModeParam(param.key2, param.iv2);
        }
        tcpConfig.setLanModeParam(param.lanIp, param.lanPort);
        logConfig(tcpConfig);
        Logger.debug(logTag, String.format("setLanModeParam, ip=[%s], port=[%s]", param.lanIp, param.lanPort));

        reportEvent(srcId, String.format("TcpBufferSession param=[%s]", param.toString()));
        tcpProxy = new TCPBufferProxy();
        // Any Logger level above 0 becomes native level 1; a level of 0 or below becomes 0.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(Logger.getLevel() > 0 ? 1 : 0);
        // Every later guarded call depends on this result. If it is 0, isOnline() stays false and
        // those calls are skipped.
        this.handle = tcpProxy.AM_Tcp_Buffer_Create(tcpConfig, param.getFlags());
        Logger.debug(logTag, "init tcpbuffer " + getStreamName() + " handle = " + this.handle);

        reportEvent(srcId, "TcpBufferSession StreamName = " + getStreamName() + " handle = " + this.handle);

        // Runs last because setCallbackEnabled only reaches native code once the handle exists;
        // with a handle of 0 it does nothing.
        setCallbackEnabled(true);
    }

    /**
     * Parses str as a JSON object, sets "awaken" to false and serializes it again. For example,
     * {"x":1} comes back as an object holding x 1 and awaken false. Null input, or text that is
     * not a JSON object, gives null, so playback then receives a null password argument.
     */
    private String withAwakenDisabled(String str) {
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                jSONObject.put("awaken", false);
                return jSONObject.toString();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean isLegacyStream() {
        // True only when channelMode equals the ordinal of CHANNELMODE_P2P_DYNAMIC. It is false
        // while channelMode is still -1.
        return this.channelMode == AppUtils.ChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal();
    }

    private String getStreamName() {
        // For example, srcId "cam1" with channel "720p" gives "cam1_720p". The name appears only
        // in log and report text.
        return getSrcId() + "_" + this.streamChannel;
    }


    @Override
    public int setStreamMode(String deviceToken, int mode) {
        // Sends the stream-mode request and returns the response code from the XmppTask result.
        return sendXmppRequest(new CLXMsgParam(deviceToken), XmppRequestFactory.streamModeRequest(mode)).getResponse();
    }

    @Override
    public synchronized void disconnect() {
        // While online, removes the handle's audio buffer; setTimestamp is the call that adds one.
        if (isOnline()) {
            tcpProxy.AM_Tcp_Buffer_Remove_Audiobuffer(handle);
        }
    }

    @Override
    public synchronized int sendBufferMedia(TCPBufferMedia media, long timestamp) {
        // Passes media straight to native Create_MediaStream without an isOnline() check, so it
        // relies on the handle being live.
        return tcpProxy.AM_Tcp_Buffer_Create_MediaStream(handle, media, timestamp);
    }

    @Override
    public boolean sendData(long timeStamp, byte[] buffer, int len, boolean isFrameKey) {
        // Sends nothing and returns false for every input.
        return false;
    }

    @Override
    public int setVideoQuality(String deviceToken, int peerQuality) {
        // The response is discarded, and 0 is returned whatever the camera answers.
        sendXmppRequest(new CLXMsgParam(deviceToken), XmppRequestFactory.videoQualityRequest(peerQuality));
        return 0;
    }

    @Override
    public int setCredentials(String username, String password) {
        // Stores nothing and returns -1 for every input.
        return -1;
    }

    @Override
    public void startStream() {
        // Only logs and then calls stopPlayback, which sends the playback call with its flag set
        // to false when online.
        Logger.debug(logTag, String.format("stopLiveStream srcId=[%s], channelNo=[%s]", this.srcId, channelNo));
        Logger.debug(logTag, "stopLiveStream streamBuffer is null");
        stopPlayback();
    }


    @Override
    public synchronized void sendAudioData(byte[] buffer) {
        // Only a non-null buffer on a live handle is passed on, to the native Relase_Thumbnail
        // call.
        if (this.isOnline() && buffer != null) {
            tcpProxy.AM_Tcp_Buffer_Relase_Thumbnail(handle, buffer);
        }
    }

    @Override
    public synchronized byte[] getSnapshot(int camquality, int channel, String peerid) {
        // An offline session returns an empty array, not null, so callers can read the length
        // without checking. The native call gets null as its fourth argument.
        if (!this.isOnline()) {
            return new byte[0];
        }
        Logger.debug(logTag, "getThumbnail tcpbuffer " + getStreamName() + " handle = " + handle);

        return tcpProxy.AM_Tcp_Buffer_Get_Thumbnail(handle, camquality, channel, null, peerid);
    }

    @Override
    public synchronized void setTargetDevice(String token) {
        // Passes the token to native pre-setup of the P2P channel; offline, it only logs.
        if (this.isOnline()) {

            Logger.debug(logTag, String.format("HolePunch start newP2P,srcId=[%s],handle=[%s]", getStreamName(), handle));
            tcpProxy.AM_Tcp_Buffer_Pre_Setup_P2P_Channel(handle, token);
        } else {
            Logger.debug(logTag, "TcpBufferSession is invalid");
        }
    }

    @Override
    public int setTalkMode(String token, int quality) {
        // Sends the talk-mode request and returns the camera's response code.
        return sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.talkModeRequest(quality)).getResponse();
    }

    @Override
    public String getStatusInfo(String token) {
        // Returns the message text only when the response is present, is an XmppSettingsResponse,
        // and its code is not -1879048194; otherwise it returns an empty string.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.voiceCorpusRequest());
        if (res != null && res.getResponse() != -1879048194 && res instanceof XmppSettingsResponse) {
            XmppSettingsResponse response = (XmppSettingsResponse) res;
            Logger.debug(logTag, "getVoiceCorpus response is " + response.getMessage());
            return response.getMessage();
        }
        return "";
    }

    @Override
    public synchronized int queryTimeline(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam, String uuid) {
        // Returns -1 while offline. Online, it asks native code for the section list with mode 2,
        // where queryEvents passes 0 to the same call.
        int ret = -1;
        Logger.debug(logTag, "APAP 3 getSDCardTimeLineSectionListAP start");
        if (isOnline()) {
            ret = tcpProxy.AM_Tcp_Buffer_Get_Timeline_Section_List(handle, null, 2, inParam, outParam, uuid);
        }
        Logger.debug(logTag, String.format("APAP getSDCardTimeLineSectionListAP tcpbuffer=[%s],handle=[%s],ret=[%s]", getStreamName(), handle, ret));
        return ret;
    }

    @Override
    public synchronized int queryTimelineByRange(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam, String uuid) {
        // Uses the native event-list call with false as its flag, where the two section-list
        // methods use the section-list call. It returns -1 while offline.
        int ret = -1;
        if (isOnline()) {
            ret = tcpProxy.AM_Tcp_Buffer_Get_Timeline_Event_List(handle, null, false,
                    inParam, outParam, uuid);
        }

        Logger.debug(logTag, String.format("getSDCardTimelineEventList tcpbuffer=[%s],handle=[%s],ret=[%s]", getStreamName(), handle, ret));
        return ret;
    }

    @Override
    public int setAudioChannel(String token, int item, int value) {
        // The response is discarded, and 0 is returned whatever the camera answers.
        sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.audioChannelRequest(item, value));
        return 0;
    }

    /** An added meal is the pet-feeder add-meal request below: the feeder's feed status. */
    @Override
    public int requestAddMeal(String srcId) {
        // The srcId argument is used as the token for the request.
        return startTalk(srcId);
    }

    @Override
    public int startTalk(String id) {
        // Returns the feed status when the reply is a PetFeederResponse. Any other reply type
        // gives its raw response code, and a missing reply gives -1.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(id), XmppRequestFactory.petFeederAddMealRequest());
        if (response != null) {
            Logger.debug(logTag, "setPetFeederAddMeal response is " + response.getResponse());
            if (response instanceof PetFeederResponse) {
                PetFeederResponse fedRes = (PetFeederResponse) response;
                int fedStatus = fedRes.getFeedStatus();
                Logger.debug(logTag, "setPetFeederAddMeal feedstatus: " + fedStatus);
                return fedStatus;
            } else {
                Logger.debug(logTag, "setPetFeederAddMeal using fallback response handling");
                return response.getResponse();
            }
        } else {
            Logger.error(logTag, "setPetFeederAddMeal response is null");
            return -1;
        }
    }

    public String getSrcId() {
        return srcId;
    }

    @Override
    public synchronized int setSpeakerVolume(int channel, int value1, int value2) {
        if (isOnline()) {
            // Builds a LiveEvent from the channel, the fixed value 3019 and both values, then
            // attaches it natively with 0 as the last argument. It returns -1 while offline.
            LiveEvent liveEvent = new LiveEvent(channel, 3019
                    , value1, value2);
            return tcpProxy.AM_Tcp_Buffer_Attach_Live_Event(handle, liveEvent, 0);
        }
        return -1;
    }

    @Override
    public int addAlarmVoice(String token, JSONObject json) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // The channel number comes from the token, through CLXMsgParam. A missing reply, code
        // -1879048194, or a reply that is not an XmppSettingsResponse all give -1; otherwise the
        // reply's code is returned.
        IXmppResponse response = sendXmppRequest(msgParam, XmppRequestFactory.addAlarmVoiceRequest(json, msgParam.getChannelNo()));
        if (response == null || response.getResponse() == -1879048194) {
            return -1;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "addAlarmVoice response is " + settingsResponse.getResponse());
            return settingsResponse.getResponse();
        } else {
            return -1;
        }
    }

    @Override
    public synchronized int setSdCardUsage(SDCardInfo.SDCardUsage usage, String uuid) {
        // Fills usage through the native SD-card query. getSDCardInfo instead asks the camera over
        // XMPP and parses its JSON. Returns -1 while offline.
        int ret = -1;
        Logger.debug(logTag, String.format("getSDCardInfo start tcpbuffer=[%s],handle=[%s]", getStreamName(), handle));
        if (isOnline()) {
            ret = tcpProxy.AM_Tcp_Buffer_Query_SDCardInfo(handle, usage, null, uuid);
        }
        Logger.debug(logTag, String.format("getSDCardInfo result tcpbuffer=[%s],handle=[%s],ret=[%s]", getStreamName(), handle, ret));
        return ret;
    }

    @Override
    public void setDeviceName(String deviceName) {
        // Only stored locally; no request is sent. getSessionId returns this value.
        this.userTag = deviceName;
    }

    @Override
    public int setMotionLevel(String token, int quality) {
        // Sends the motion-level request and returns the camera's response code.
        return sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.motionLevelRequest(quality)).getResponse();
    }

    @Override
    public int deleteAlarmVoice(String token, JSONObject json) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Same result rules as addAlarmVoice: -1 for no reply, code -1879048194, or a reply of
        // another type; otherwise the reply's code.
        IXmppResponse response = sendXmppRequest(msgParam, XmppRequestFactory.deleteAlarmVoiceRequest(json, msgParam.getChannelNo()));
        if (response == null || response.getResponse() == -1879048194) {
            return -1;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "deleteAlarmVoice response is " + settingsResponse.getResponse());
            return settingsResponse.getResponse();
        } else {
            return -1;
        }
    }

    @Override
    public synchronized void configureStream(String newSrvName, int newPort, String newIv, String newKey, String newDesKey) {
        // Copies the five arguments into an APModeParam and updates the native AP-mode settings.
        // The native result is only logged, because the method returns void.
        int ret = -1;
        if (isOnline()) {
            APModeParam param = new APModeParam();
            param.servername = newSrvName;
            param.port = newPort;
            param.iv = newIv;
            param.key = newKey;
            param.deskey = newDesKey;
            ret = tcpProxy.AM_Tcp_Buffer_Update_APMode_Param(handle, param);
        }
        Logger.debug(logTag, String.format("updateApModeParam ret=[%s],steamName=[%s], streamSession=[%s], handle=[%s], tcpBufferProxy [%s]",
                ret, getStreamName(), this, handle, tcpProxy));
    }

    @Override
    public synchronized long getStreamTimestamp() {
        // Reads the camera time from native code; returns -1 while offline.
        if (!this.isOnline()) {
            return -1L;
        }
        return tcpProxy.AM_Tcp_Buffer_Get_IPCameTime(handle);
    }

    /**
     * Request path used by nearly all device commands. The request takes this session's channel
     * name, then runs in an XmppTask built with the constant 3 and this session. The task's sender
     * ignores devId and calls sendMessage with the captured msgParam, which sets the channel name
     * again and relays through sendXmppRelayMessage. The method returns whatever execute()
     * returns.
     */
    IXmppResponse sendXmppRequest(CLXMsgParam msgParam, CameraRequest request) {
        request.updateChannelName(this.streamChannel);
        return new XmppTask(msgParam, 3, this, new XmppTask.MessageSender() {
            @Override
            public int sendMsg(String devId, CameraRequest req) {
                return TcpBufferSession.this.sendMessage(msgParam, req);
            }
        }, request).execute();
    }

    @Override
    public int formatSDCard(String token) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Both the device id and the channel number for the format request come from the token.
        return sendXmppRequest(msgParam, XmppRequestFactory.formatSdCardRequest(msgParam.getDeviceId(), msgParam.getChannelNo())).getResponse();
    }

    @Override
    public int getStreamState() {
        // Bit 4 marks P2P-dynamic mode, bit 1 marks relay mode, and bit 8 marks AP mode. For
        // example, P2P-dynamic with a non-empty apModeIv gives 4 | 8 = 12, relay without AP gives
        // 1, and a channelMode of -1 without AP gives 0.
        int flags = 0;
        if (channelMode == AppUtils.ChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal()) {
            flags = 4;
        } else if (channelMode == AppUtils.ChannelMode.CHANNELMODE_RELAY.ordinal()) {
            flags = 1;
        }
        if (!TextUtils.isEmpty(this.apModeIv)) {
            flags |= 8;
        }
        return flags;
    }

    /**
     * A null or empty channelName falls back to streamChannel. The sender calls
     * sendXmppRelayMessage directly instead of sendMessage, because sendMessage would overwrite
     * the chosen channel name with streamChannel.
     */
    IXmppResponse sendPtzRequest(CLXMsgParam msgParam, CameraRequest request, String channelName) {
        if (channelName == null || channelName.isEmpty()) {
            request.updateChannelName(this.streamChannel);
        } else {
            request.updateChannelName(channelName);
        }
        return new XmppTask(msgParam, 3, this, new XmppTask.MessageSender() {
            @Override
            public int sendMsg(String devId, CameraRequest req) {
                return TcpBufferSession.this.sendXmppRelayMessage(msgParam.getDeviceId(), req.toJsonString(),
                        (int) req.getTimeout(), req.needResponse(), req.getSession(), req.getReqId(), req.getChannelType());
            }
        }, request).execute();
    }

    @Override
    public long get4GSignalStrength(String token) {
        // Returns -1 unless the reply exists, has code 0 and carries response params. A reply with
        // code 0 is cast to XmppResponse.
        long value = -1L;
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.get4GSignalStrengthRequest(token));
        if (response != null && response.getResponse() == 0) {
            XmppResponse.MessageContent.ResponseParams responseParams = ((XmppResponse) response).getResponseParams();
            if (responseParams != null) {
                value = responseParams.getValue();
            }
        }
        return value;
    }

    @Override
    public String getCameraIP(String token) {
        // On a code-0 reply, the message is parsed as JSON and its "ip" field returned; optString
        // gives "" when the field is absent. A failed request or unparsable JSON also returns "".
        CLXMsgParam msgParam = new CLXMsgParam(token);
        IXmppResponse response = sendXmppRequest(msgParam, XmppRequestFactory.getCameraIpRequest(msgParam.getDeviceId()));
        if (response != null && response.getResponse() == 0) {
            XmppResponse xmppResponse = (XmppResponse) response;
            xmppResponse.getResponseParams();
            String msg = xmppResponse.getMessage();
            try {
                return new JSONObject(msg).optString("ip");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String token) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // The reply, which may be null, is handed unchanged to GetCameraWiFiListResult.parse.
        IXmppResponse response = sendXmppRequest(msgParam, XmppRequestFactory.getCameraWifiListRequest(msgParam.getDeviceId(), msgParam.getChannelNo()));
        return GetCameraWiFiListResult.parse(response);
    }

    @Override
    public String getDeviceLiveCount(String token) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Returns null for no reply, for code -1879048194, or for a reply that is not an
        // XmppSettingsResponse; otherwise the reply's message text.
        IXmppResponse response = sendXmppRequest(msgParam, XmppRequestFactory.getDeviceLiveCountRequest(msgParam.getChannelNo()));
        if (response == null || response.getResponse() == -1879048194) {
            return null;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "getDeviceLiveCount response is " + settingsResponse.getMessage());
            return settingsResponse.getMessage();
        } else {
            return null;
        }
    }

    /** The doorbell's battery ({"battery", "percent"}), asked of the camera; null without an answer. */
    @Override
    public String getDoorbellPowerStatus(String token) {
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getDoorbellPowerStatusRequest());
        // Requires both the settings reply type and code 0, so any nonzero code gives null.
        // getOSVoiceList, by contrast, rejects only -1879048194.
        if (response instanceof XmppSettingsResponse && response.getResponse() == 0) {
            return ((XmppSettingsResponse) response).getMessage();
        }
        return null;
    }

    @Override
    public GPSInfo getGPSInfo(String token) {
        // The settings message is parsed into a GPSInfo through DomainListUtils. A missing reply,
        // code -1879048194, or another reply type gives null.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getGpsInfoRequest());
        if (response == null || response.getResponse() == -1879048194) {
            return null;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "getGPSInfo response is " + settingsResponse.getMessage());
            return DomainListUtils.parseObject(settingsResponse.getMessage(), GPSInfo.class);
        }
        return null;
    }

    @Override
    public long getHandle() {
        // Returns 0 once uninitSession has run.
        return this.handle;
    }

    @Override
    public NetInfo getNetInfo(String token) {
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getNetInfoRequest());
        // Any reply with code 0 is cast to XmppNetInfoResponse; every other case gives null.
        if (response != null && response.getResponse() == 0) {
            return ((XmppNetInfoResponse) response).getNetInfo();
        } else {
            return null;
        }
    }

    @Override
    public String getOSVoiceList(String token) {
        // Returns the message of a settings reply unless its code is -1879048194; other nonzero
        // codes still return their message.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getOsVoiceListRequest());
        if (response == null || response.getResponse() == -1879048194) {
            return null;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "getOSVoiceList response is " + settingsResponse.getMessage());
            return settingsResponse.getMessage();
        }
        return null;
    }

    @Override
    public String getWakeWordList(String token) {
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getWakeWordListRequest());
        // Same rule as getDoorbellPowerStatus: the message is returned only for a settings reply
        // with code 0.
        if (response instanceof XmppSettingsResponse && response.getResponse() == 0) {
            return ((XmppSettingsResponse) response).getMessage();
        }
        return null;
    }

    @Override
    public int playProgramme(String token, String name) {
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.playProgrammeRequest(name));
        // A missing reply gives -1; otherwise the camera's code is returned.
        return response == null ? -1 : response.getResponse();
    }

    @Override
    public int getOneClickCallStatus(String token) {
        // A missing reply gives 0, which a caller cannot tell apart from a reply whose code is 0.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getOneClickCallStatusRequest());
        if (response != null) {
            return response.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public OSDInfo getOsdInfo(String token) {
        Logger.debug(logTag, "APAP getOsdInfo start");
        // The settings message is parsed into an OSDInfo; null results follow the same rules as
        // getGPSInfo.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getOsdInfoRequest());
        if (response == null || response.getResponse() == -1879048194) {
            return null;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "getOsdInfo response is " + settingsResponse.getMessage());
            return DomainListUtils.parseObject(settingsResponse.getMessage(), OSDInfo.class);
        }
        return null;
    }

    @Override
    public int[] getPtzPosition(String token, String channelName) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Goes through sendPtzRequest so that channelName is kept. Only a code-0 XmppPtzResponse
        // with PTZ info gives a two-element {pan, tilt} array; any other case gives null.
        IXmppResponse response = sendPtzRequest(msgParam, XmppRequestFactory.getPtzPositionRequest(msgParam.getDeviceId(), msgParam.getChannelNo()), channelName);
        if (response != null && response.getResponse() == 0 && (response instanceof XmppPtzResponse)) {
            XmppPtzResponse ptzResponse = (XmppPtzResponse) response;
            if (ptzResponse.getPtzInfo() != null) {
                return new int[]{ptzResponse.getPtzInfo().getPan(), ptzResponse.getPtzInfo().getTilt()};
            }
        }
        return null;
    }

    @Override
    public int getRealtimeStatus(String token) {
        // On a code-0 reply, the response-param value is narrowed to int; any other case gives -1.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getRealtimeStatusRequest(token));
        if (response == null || response.getResponse() != 0) {
            return -1;
        } else {
            Logger.debug(logTag, "getRealtimeStatus response is " + response.getResponse());
            return (int) response.getResponseParamValue();
        }
    }

    @Override
    public int getSDCardInfo(String token, SDCardInfo.SDCardUsage usage) {
        int ret = -1;
        // Expects the message to be a JSON array whose first object holds "total" and "remain" as
        // numeric strings. For example, [{"total":"1024","remain":"512"}] sets totalsize 1024 and
        // freesize 512 and returns 0. An empty array, malformed JSON or a non-numeric string is
        // caught and gives -1. If total parses but remain does not, totalsize has already been
        // written when -1 is returned.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getSdCardInfoRequest());
        if (response == null) {
            return -1;
        }
        if (!(response instanceof XmppSettingsResponse)) {
            return -1;
        }
        XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
        String result = settingsResponse.getMessage();

        try {
            JSONArray jarrlist = new JSONArray(result);
            JSONObject jobj = (JSONObject) jarrlist.get(0);
            String total = jobj.optString("total");
            String remain = jobj.optString("remain");

            usage.totalsize = Long.valueOf(total);
            usage.freesize = Long.valueOf(remain);
            ret = 0;
        } catch (JSONException | NumberFormatException e2) {
            e2.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getSDKVersion() {
        // Static native call, so it does not depend on this session's handle.
        return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
    }

    @Override
    public SdcardEventCalendar getSdcardEventCalendar(String token) {
        // The settings message is parsed into a SdcardEventCalendar; null results follow the same
        // rules as getGPSInfo.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getSdcardEventCalendarRequest());
        if (response == null || response.getResponse() == -1879048194) {
            return null;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "getSdcardStatusInfo response is " + settingsResponse.getMessage());
            return DomainListUtils.parseObject(settingsResponse.getMessage(), SdcardEventCalendar.class);
        }
        return null;
    }

    @Override
    public SdcardStatusInfo getSdcardStatusInfo(String token) {
        // The settings message is parsed into a SdcardStatusInfo; null results follow the same
        // rules as getGPSInfo.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getSdcardStatusInfoRequest());
        if (response == null || response.getResponse() == -1879048194) {
            return null;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "getSdcardStatusInfo response is " + settingsResponse.getMessage());
            return DomainListUtils.parseObject(settingsResponse.getMessage(), SdcardStatusInfo.class);
        }
        return null;
    }

    @Override
    public synchronized int getStreamChannel() {
        // Asks native code for the current channel mode; returns -1 while offline.
        int ret = -1;
        if (isOnline()) {
            ret = tcpProxy.AM_Tcp_Buffer_Get_Current_Chn_Mode(handle);
        }
        return ret;
    }

    /** The camera's temperature and humidity ({"curtemper", "curhumidity"}), asked of it; null without an answer. */
    @Override
    public String getTempHumi(String token) {
        // Like getDoorbellPowerStatus, the message is returned only for a settings reply with code
        // 0.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.getTempHumiRequest());
        if (response instanceof XmppSettingsResponse && response.getResponse() == 0) {
            return ((XmppSettingsResponse) response).getMessage();
        }
        return null;
    }

    @Override
    public String getWifiStrength(String token) {
        // Sends nothing and returns null for every token.
        return null;
    }

    @Override
    public int setNightMode(String token, int quality) {
        // Sends the night-mode request and returns the camera's response code.
        return sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.nightModeRequest(quality)).getResponse();
    }

    //relay message
    public synchronized int sendXmppRelayMessage(String deviceId, String msgStr, int timeout, boolean needRsp, int sessionId, String reqId, int channelType) {
        // Every request path ends here, under this session's lock. The native relay call wraps the
        // caller's arguments with fixed values: true, -1, false, 0 and an empty string. Offline,
        // nothing is sent and -1 is returned. The whole message is written to the debug log.
        if (isOnline()) {
            Logger.debug(logTag, "sendMessage: deviceId=" + deviceId + ",message=" + msgStr);
            int result = tcpProxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(handle, deviceId, msgStr, true, timeout, needRsp, sessionId, -1,
                    false, 0, "", reqId, channelType);
            return result;
        } else {
            Logger.debug(logTag, "TcpBufferSession is not initialized");
            return -1;
        }
    }

    @Override
    public void sendCommand(final int channelMode, final long timestamp, final String username, final String password) {
        Logger.debug(logTag, String.format("startLiveStream srcId=[%s], channelNo=[%s]", this.srcId, channelNo));

        // channelMode is stored before any playback work is posted, so startPlayback reads the new
        // mode even when it runs later on the pool's thread. The password is rewritten by
        // withAwakenDisabled in both branches; without a pool, playback starts on the caller's
        // thread.
        this.channelMode = channelMode;
        StreamBufferPool handler = this.streamHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TcpBufferSession.this.startPlayback(timestamp, username, TcpBufferSession.this.withAwakenDisabled(password));
                }
            });
        } else {
            Logger.debug(logTag, "startLiveStream streamBuffer is null");
            startPlayback(timestamp, username, withAwakenDisabled(password));
        }
    }

    /**
     * Turns native callbacks on or off for this handle; does nothing while offline.
     */
    public synchronized void setCallbackEnabled(boolean enabled) {
        if (isOnline()) {
            tcpProxy.AM_Tcp_Buffer_Set_Callback(handle, enabled);
        }
    }

    /**
     * Sends the native playback call with true as its start flag, the stored channelMode and the
     * JSON rewritten by withAwakenDisabled. stopPlayback uses the same call with false. The log
     * lines include the password argument in full.
     */
    private synchronized void startPlayback(long timestamp, String username, String password) {
        Logger.debug(logTag, String.format("startLiveStream start [%s] channel [%s], start=[%s], handle=[%s],pbParam=[%s],streamSession:[%s]",
                getStreamName(), this.channelMode, timestamp, this.handle, password, this));

        reportEvent(srcId, String.format("startLiveStream start [%s] channel [%s], start=[%s], handle=[%s],pbParam=[%s],streamSession:[%s]",
                getStreamName(), this.channelMode, timestamp, this.handle, password, this));
        if (isOnline()) {
            tcpProxy.AM_Tcp_Buffer_Start_Playback(this.handle, true, timestamp, this.channelMode, username, password);
        }

        Logger.debug(logTag, String.format("startLiveStream end [%s] channel [%s],handle=[%s], streamSession:[%s]",
                getStreamName(), this.channelMode, this.handle, this));
        reportEvent(srcId, String.format("startLiveStream end [%s] channel [%s],handle=[%s], streamSession:[%s]",
                getStreamName(), this.channelMode, this.handle, this));
    }

    /**
     * Same as startPlayback, except that it uses the speed variant of the native call with the
     * download speed as its last argument, and it logs srcId instead of the stream name.
     */
    private synchronized void startPlaybackWithSpeed(long timestamp, String username, String password, int speed) {
        Logger.debug(logTag, String.format("startLiveStream start [%s] channel [%s], start=[%s], handle=[%s],pbParam=[%s],streamSession:[%s],downLoadSpeed=[%s]",
                getSrcId(), this.channelMode, timestamp, this.handle, password, this, speed));

        if (isOnline()) {
            tcpProxy.AM_Tcp_Buffer_Start_Playback_Speed(this.handle, true, timestamp, this.channelMode, username, password, speed);
        }

        Logger.debug(logTag, String.format("startLiveStream end [%s] channel [%s],handle=[%s], streamSession:[%s]",
                getSrcId(), this.channelMode, this.handle, this));
    }

    @Override
    public boolean isConnected() {
        // Returns false for every session, whatever the handle state.
        return false;
    }

    @Override
    public boolean isLegacyOnline() {
        // Returns false for every session, whatever the handle state.
        return false;
    }

    @Override
    public synchronized byte[] readFrame() {
        Logger.debug(logTag, "APAP getOsdWaterMarkPictureAP start");
        // Offline, it returns an empty array; online, the native watermark-picture call can still
        // return null. The Option timeout is set to 1000000.
        if (!isOnline()) {
            return new byte[0];
        }
        Option option = new Option();
        option.time_out = 1000000;
        byte[] byteStr = tcpProxy.AM_Tcp_Buffer_Get_Water_Mark_Picture(handle, option);
        if (byteStr != null) {
            Logger.debug(logTag, "APAP getOsdWaterMarkPictureAP handle2 = " + handle + "  byteStr.length: " + byteStr.length);
        } else {
            Logger.debug(logTag, "APAP getOsdWaterMarkPictureAP byteStr is null");
        }
        return byteStr;
    }

    @Override
    public synchronized void setTimestamp(long timestamp) {
        // Adds a native audio buffer for the given timestamp while online; disconnect removes it
        // again. The log records whether the session was online.
        if (this.isOnline()) {
            tcpProxy.AM_Tcp_Buffer_Add_Audiobuffer(handle, timestamp);
        }
        Logger.debug(logTag, String.format("addAudioBuf tcpbuffer=[%s],handle=[%s],isValid=[%s]", getStreamName(), handle, this.isOnline()));
    }

    @Override
    public int setRecordMode(String token, int quality) {
        // Sends the record-mode request and returns the camera's response code.
        return sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.recordModeRequest(quality)).getResponse();
    }

    @Override
    public synchronized int queryEvents(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam, String uuid) {
        int ret = -1;
        if (isOnline()) {
            // Same native section-list call as queryTimeline, but with mode 0 in place of 2.
            ret = tcpProxy.AM_Tcp_Buffer_Get_Timeline_Section_List(this.handle, null, 0,
                    inParam, outParam, uuid);
        }

        Logger.debug(logTag, String.format("getSDCardTimeLineSectionList tcpbuffer=[%s],handle=[%s],ret=[%s]", getStreamName(), handle, ret));
        return ret;
    }


    @Override
    public int setUserSetting(String token, String msg) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.userSettingRequest(msg));
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public synchronized int getLinkState() {
        int ret = -1;
        if (isOnline()) {
            // Returns the result of the native stop-SD-card-query call, or -1 while offline.
            ret = tcpProxy.AM_Tcp_Buffer_Stop_SDCard_Query(handle);
        }
        Logger.debug(logTag, String.format("stopSDCardSectionQuery tcpbuffer=[%s],handle=[%s],ret=[%s]", getStreamName(), handle, ret));
        return ret;
    }

    @Override
    public int setFlipMode(String token, int item) {
        // Sends nothing and returns 0 for every input.
        return 0;
    }

    @Override
    public String petFeederGetStatus(String id) {
        Logger.debug(logTag, "petFeederGetStatus: " + id);
        CLXMsgParam msgParam = new CLXMsgParam(id);
        IXmppResponse response = sendXmppRequest(msgParam, XmppRequestFactory.petFeederGetStatusRequest(msgParam.getDeviceId(), msgParam.getChannelNo()));
        // Rejects only code -1879048194, so a settings reply with any other nonzero code still
        // returns its message. Every other case gives null.
        if (response instanceof XmppSettingsResponse && response.getResponse() != -1879048194) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            return settingsResponse.getMessage();
        }
        return null;
    }

    @Override
    public int petFeederManualFeeding(String id, int value) {
        Logger.debug(logTag, "petFeederManualFeeding: " + id + "-" + value);
        CLXMsgParam msgParam = new CLXMsgParam(id);
        // Device id and channel number come from the token, and value is passed into the
        // manual-feeding request.
        return sendXmppRequest(msgParam, XmppRequestFactory.petFeederManualFeedingRequest(msgParam.getDeviceId(), msgParam.getChannelNo(), value)).getResponse();
    }

    @Override
    public int petFeederSetVoice(String id, JSONObject value) {
        // Sends nothing and returns 0 for every input.
        return 0;
    }

    @Override
    @Deprecated
    public void setListener(StreamBufferPool handler) {
        // sendCommand, sendMessageData and uninit read this field when they are called; a pool set
        // afterwards does not affect work already started on the caller's thread.
        streamHandler = handler;
    }

    /**
     * Static setup for the whole library, not for one session. When SdkConfig.disableNatServers is
     * set, the STUN and TURN host names become empty strings while both ports are still passed.
     * The callback is registered before AM_Tcp_Buffer_Init, and the init result is only logged.
     */
    public static void initTcpbuffer(String lookupServer, int lookupPort, String relayIp, int relayPort, TCPBufferCallback callback) {
        TCPBufferInit init = new TCPBufferInit();
        String str = SdkConfig.disableNatServers ? "" : lookupServer;
        init.setStunServer(str);
        init.setStunServerPort(lookupPort);
        init.setTurnServer(SdkConfig.disableNatServers ? "" : relayIp);
        init.setTurnServerPort(relayPort);

        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(Logger.getLevel() > 0 ? 1 : 0);
        TCPBufferProxy.SetTCPBufferCB(callback);
        Logger.debug("TcpBufferSession", "initTcpbuffer start");
        reportEvent("initTcpbuffer", String.format("initTcpbuffer start, stunServer=%s, stunServerPort=%s, turnServer=%s, turnServerPort=%s",
                lookupServer, lookupPort, relayIp, relayPort));
        int ret = TCPBufferProxy.AM_Tcp_Buffer_Init(init);
        Logger.debug("TcpBufferSession", "initTcpbuffer end, ret=" + ret);
        reportEvent("initTcpbuffer",  "initTcpbuffer end, ret=" + ret);
    }

    public static void uninitTcpbuffer() {
        // Static counterpart of initTcpbuffer; its result is only logged.
        int ret = TCPBufferProxy.AM_Tcp_Buffer_Uninit();
        Logger.debug("TcpBufferSession", "uninitTcpbuffer ret=" + ret);
    }

    @Override
    public int setAudioStatus(String id, int msg) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(id), XmppRequestFactory.setAudioStatusRequest(msg));
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public int setCameraWiFiInfo(String token, CLXDeviceWifiInfo deviceWifiInfo) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Device id and channel number come from the token and are sent with the Wi-Fi info in one
        // request.
        return sendXmppRequest(msgParam, XmppRequestFactory.setCameraWifiInfoRequest(msgParam.getDeviceId(), deviceWifiInfo, msgParam.getChannelNo())).getResponse();
    }

    @Override
    public int setContinuePreview(String token) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.setContinuePreviewRequest());
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public void setDeviceCall(String deviceToken, boolean isCall) {
    }

    @Override
    public int setDeviceDoorbellCallResult(String token, int status) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.setDoorbellCallResultRequest(status));
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public int setDevicePlayReplyVoice(String token, String key, String val) {
        // Sends the key and value as one play-reply-voice request; 0 when there is no reply.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.setPlayReplyVoiceRequest(key, val));
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public int setDeviceSOS(String token, int status) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.setDeviceSosRequest(status));
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public int setGunballLink(String token, String msg) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.setGunballLinkRequest(msg));
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public int setGunballRectify(String token, int status) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.setGunballRectifyRequest(status));
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public void setNetworkStatus(boolean available) {
    }

    @Override
    public int setPtzPosition(String token, PtzCommand type, int Speed, int[] position, String channelName) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // The request is built before the status check, but it is sent only if that check passes.
        XmppSettingsRequest request = XmppRequestFactory.setPtzPositionRequest(msgParam.getDeviceId(), type, Speed, position, msgParam.getChannelNo());
        // Only a continuous move with a nonzero speed is checked against ChannelStateRegistry,
        // using the key deviceId_speed, for example "dev1_5". A failed check returns -1 and sends
        // nothing. Other commands, and a continuous move with speed 0, are always sent.
        boolean isNeedCheckupStatus = (type == PtzCommand.CLXPTZTypeDoContinuos && Speed != 0);
        if (isNeedCheckupStatus && !ChannelStateRegistry.getInstance().checkStatus((msgParam.getDeviceId() + "_" + Speed)))
            return -1;
        return sendPtzRequest(msgParam, request, channelName).getResponse();
    }

    @Override
    public int setSDCardPlackBackSpeed(Double speed) {
        // The speed goes in as a string, so 2.0 becomes {"speed":"2.0"}. It is sent as app command
        // 19 over the native client-command path, not over XMPP. If put fails, "{}" is sent
        // instead.
        int result = -1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("speed", speed.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.warn(logTag, "setSDCardPlackBackSpeed error", e);
        }
        result = sendAppCmd(19, 0, jsonObject.toString(), false);
        return result;
    }

    /**
     * Sends a client command through native code and returns -1 while offline. msgReceived is 514
     * unless NotProcessTimeOutMessage is true, in which case it is 0; the only caller shown passes
     * false, so it sends 514. The log labels sessionId as eventType.
     */
    private synchronized int sendAppCmd(int requestId, int sessionId, String msg, boolean NotProcessTimeOutMessage) {
        int ret = -1;
        int msgReceived = 514;
        Logger.debug(logTag, String.format("sendAppCmd, message detail = %s， eventType=[%s],unifiedId=[%s]", msg, sessionId, unifiedId));

        if (NotProcessTimeOutMessage) {
            msgReceived = 0;
        }
        String tempUnifiedId = unifiedId;
        if (isOnline()) {
            ret = tcpProxy.AM_Tcp_Buffer_Send_Client_Cmd(handle, requestId, msgReceived, 0, msg, sessionId,
                    "", 0, tempUnifiedId);
        } else {
            Logger.debug(logTag, "sendAppCmd TCPBufferSession is not valid");
        }
        return ret;
    }

    @Override
    public int setSdStorageQuality(String token, int status) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse res = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.setSdStorageQualityRequest(status));
        if (res != null) {
            return res.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public int setSubHDVideo(String token, String msg) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Builds the settings request directly from the fixed values 1793 and 260;
        // setSubHDVideoNew differs only in using 286.
        return sendXmppRequest(msgParam, new XmppSettingsRequest(1793, 260, msg, msgParam.getChannelNo())).getResponse();
    }

    @Override
    public int setSubHDVideoNew(String token, String msg) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Same as setSubHDVideo, with the second value 286 in place of 260.
        return sendXmppRequest(msgParam, new XmppSettingsRequest(1793, 286, msg, msgParam.getChannelNo())).getResponse();
    }

    @Override
    public int setSwitchApDirection(String token, int direction) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Device id and channel number come from the token, and the direction is passed into the
        // request.
        return sendXmppRequest(msgParam, XmppRequestFactory.setSwitchApDirectionRequest(msgParam.getDeviceId(), msgParam.getChannelNo(), direction)).getResponse();
    }

    @Override
    public int setSwitchRemoteRelay(String token, int Status) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Device id and channel number come from the token, and Status is passed into the request.
        return sendXmppRequest(msgParam, XmppRequestFactory.setSwitchRemoteRelayRequest(msgParam.getDeviceId(), msgParam.getChannelNo(), Status)).getResponse();
    }

    @Override
    public int setDeviceStatus(String token, int status) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Sends the status with the token's channel number and returns the camera's response code.
        return sendXmppRequest(msgParam, XmppRequestFactory.setDeviceStatusRequest(status, msgParam.getChannelNo())).getResponse();
    }

    @Override
    public void sendMessageData(final int channelMode, final long timestamp, final String username, final String password, final int downLoadSpeed) {
        Logger.debug(logTag, String.format("startLiveStream downLoadSpeed srcId=[%s], channelNo=[%s]", this.srcId, channelNo));

        // Same ordering as sendCommand: the mode is stored first, then the speed-limited playback
        // is posted to the pool or run on the caller's thread.
        this.channelMode = channelMode;
        StreamBufferPool handler = this.streamHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TcpBufferSession.this.startPlaybackWithSpeed(timestamp, username, TcpBufferSession.this.withAwakenDisabled(password), downLoadSpeed);
                }
            });
        } else {
            Logger.debug(logTag, "startLiveStream streamBuffer is null");
            startPlaybackWithSpeed(timestamp, username, withAwakenDisabled(password), downLoadSpeed);
        }
    }

    @Override
    public synchronized int writeBuffer(int type, long timestamp, byte[] buffer) {
        // Passes the frame straight to native Send_MediaStream without an isOnline() check.
        return tcpProxy.AM_Tcp_Buffer_Send_MediaStream(handle, type, timestamp, buffer);
    }

    @Override
    public void uninit() {
        // With a pool, the posted task starts a new thread for uninitSession, so uninit returns at
        // once and the pool's thread is not held while teardown waits for the lock. In those log
        // lines, this refers to the Runnable, not to the session. Without a pool, teardown runs on
        // the caller's thread.
        if (streamHandler != null) {
            streamHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(logTag, "post 2 handler uninit:" + this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(logTag, "post 2 handler uninit: in Thread" + this);
                            uninitSession();
                        }
                    }).start();
                }
            });
        } else {
            Logger.debug(logTag, "Uninit streamBuffer is null");
            uninitSession();
        }
    }

    @Override
    public synchronized void updateLanIPAndPort(String ip, int port) {
        // Pushes a new LAN address to native code while online; the call is logged in either case.
        if (isOnline()) {
            tcpProxy.AM_Tcp_Buffer_Update_Lan_Address(handle, ip, port);
        }

        Logger.debug(logTag, String.format("updateLanIPAndPort steamName:[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s], ip=[%s], port=[%s]",
                getStreamName(), this, handle, tcpProxy, ip, port));
    }

    @Override
    public synchronized void updateRelayIPAndPort(String ip, int port) {
        // Pushes a new relay address to native code while online; the call is logged in either
        // case.
        if (isOnline()) {
            tcpProxy.AM_Tcp_Buffer_Update_Relay_Address(handle, ip, port);
        }

        Logger.debug(logTag, String.format("updateRelayIPAndPort steamName:[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s], ip=[%s], port=[%s]",
                getStreamName(), this, handle, tcpProxy, ip, port));
    }

    /**
     * Teardown order matters. stopPlayback runs first because it only reaches native code while
     * isOnline() is true, and that needs the handle still set. The handle is then copied and
     * zeroed before Destroy. Every method that calls native code on the handle holds this
     * session's lock, as teardown does, so teardown waits for a call already past its isOnline()
     * check, and later checks fail: no method sends on a destroyed handle. If the handle is
     * already 0, nothing native is called and -1 is returned, so a repeated uninit does no harm.
     */
    private synchronized int uninitSession() {
        stopPlayback();
        Logger.debug(logTag, String.format("Uninit start steamName=[%s], channel=[%s], handle=[%s], session:[%s]",
                getStreamName(), streamChannel, handle, this));

        int ret = -1;
        long tempHandle = this.handle;
        if (tempHandle != 0) {
            this.handle = 0;
            if (tcpProxy != null) {
                // Callbacks are switched off before Destroy, using the copied handle, because
                // this.handle is already 0 at this point.
                tcpProxy.AM_Tcp_Buffer_Set_Callback(tempHandle, false);
                ret = tcpProxy.AM_Tcp_Buffer_Destroy(tempHandle);
            }
            // Clearing the proxy as well as the handle keeps isOnline() false even if the handle
            // were set again.
            tcpProxy = null;
        }

        Logger.debug(logTag, String.format("Uninit end  steamName=[%s], srcId=[%s], channel=[%s], session=[%s]", ret, getStreamName(), streamChannel, this));
        return ret;
    }

    private synchronized void stopPlayback() {
        Logger.debug(logTag, String.format("stopLiveStream start.[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s], channel [%s]",
                getStreamName(), this, handle, tcpProxy, channelMode));

        if (isOnline()) {
            // Uses the same native call as startPlayback, with false, timestamp 0, the current
            // channelMode and null credentials. It does nothing while offline.
            tcpProxy.AM_Tcp_Buffer_Start_Playback(handle, false, 0, channelMode, null, null);
        }
        Logger.debug(logTag, String.format("stopLiveStream end.[%s], streamSession:[%s],channel [%s]",
                getStreamName(), this, channelMode));
    }

    private void logConfig(TCPBufferConfig config) {
        // A null config writes no log line. The cloud token is logged as "***" when present, so
        // its value never appears in the log.
        if (config == null) {
            return;
        }
        String msg = String.format(
                "tcpbuffer config: srcId=[%s], name=[%s], token=[%s], userName=[%s], Unifiedid=[%s], server=[%s], port=[%s], Streamname=[%s]",
                config.getDstdeviceid(), config.getDevicename(), config.getCloudtoken() != null ? "***" : null, config.getUsername(),
                config.getUnifiedid(), config.getServername(), config.getPort(), config.getStreamname());
        Logger.info(logTag, msg);
    }


    /**
     * Callers still build their formatted strings before calling, but nothing is recorded.
     */
    private static void reportEvent(String tag, String content) {
        // Intentionally a no-op.
    }

    @Override
    public int setDeviceLabel(String token, String params) {
        // Sends the label parameters and returns the camera's response code.
        return sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.deviceLabelRequest(params)).getResponse();
    }

    @Override
    public int videoCallCalledStatus(String token) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.videoCallCalledStatusRequest());
        if (response != null) {
            return response.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public int videoCallHangup(String token) {
        // A missing reply gives 0; otherwise the camera's code is returned.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.videoCallHangupRequest());
        if (response != null) {
            return response.getResponse();
        } else {
            return 0;
        }
    }

    @Override
    public int videoCallRingup(String token, String param1, int request) {
        // Sends param1 and request in the ring-up request; 0 when there is no reply.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.videoCallRingupRequest(param1, request));
        if (response != null) {
            return response.getResponse();
        } else {
            return 0;
        }
    }

    //设备消息
    @Override
    public synchronized Event createEvent(int channelNo, long Msgtype, long TimeStamp, int param1) {
        Logger.debug(logTag, "APAP getEventListAP start");
        // Offline, it returns an empty Event, not null. Online, it fetches the event list natively
        // with the Option timeout set to 1000000.
        if (!isOnline()) {
            return new Event();
        }
        Option option = new Option();
        option.time_out = 1000000;
        return tcpProxy.AM_Tcp_Buffer_get_event_list(handle, channelNo, Msgtype, TimeStamp, param1, option);
    }

    @Override
    public String getSessionId() {
        // Returns the value stored by setDeviceName, or "" if none was set.
        return this.userTag;
    }


    @Override
    public int sendMessage(CLXMsgParam msgParam, CameraRequest request) {
        // Sender used by sendXmppRequest's task. It sets the channel name to streamChannel and
        // relays with the request's own timeout, response flag, session, request id and channel
        // type.
        request.updateChannelName(this.streamChannel);
        return sendXmppRelayMessage(msgParam.getDeviceId(), request.toJsonString(),
                (int) request.getTimeout(), request.needResponse(), request.getSession(), request.getReqId(), request.getChannelType());
    }

    @Override
    public IXmppResponse sendMessageTo(String token, int cmdType, int subType, Object params) {
        // Generic command path: cmdType, subType and params go into a settings request for the
        // token's channel. The timeout is set to 30 * 1000, that is 30000, before the request is
        // sent.
        CLXMsgParam msgParam = new CLXMsgParam(token);
        XmppRequest request = new XmppSettingsRequest(cmdType, subType, params, msgParam.getChannelNo());
        request.setTimeout(30 * 1000);
        return sendXmppRequest(msgParam, request);
    }

    @Override
    public boolean isOnline() {
        // Both parts are cleared together in uninitSession; the constructor leaves this false if
        // create returned 0.
        return this.tcpProxy != null && handle != 0;
    }

    @Override
    public int set4gCardSwitch(String token, int type, int period, int modeFlag, String time_on, String time_off) {
        // Unlike most setters in this class, a missing reply gives -1 here rather than 0.
        IXmppResponse response = sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.set4gCardSwitchRequest(type, period, modeFlag, time_on, time_off));
        if (response != null) {
            return response.getResponse();
        } else {
            return -1;
        }
    }

    @Override
    public int setAlarmVoice(String token, JSONObject params) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Same result rules as addAlarmVoice: -1 for no reply, code -1879048194, or a reply of
        // another type.
        IXmppResponse response = sendXmppRequest(msgParam, XmppRequestFactory.setAlarmVoiceRequest(params, msgParam.getChannelNo()));
        if (response == null || response.getResponse() == -1879048194) {
            return -1;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "setAlarmVoice response is " + settingsResponse.getResponse());
            return settingsResponse.getResponse();
        } else {
            return -1;
        }
    }

    @Override
    public synchronized int getChannelCount() {
        // Returns the result of native Destroy_MediaStream on the handle, with no isOnline()
        // check.
        return tcpProxy.AM_Tcp_Buffer_Destroy_MediaStream(handle);
    }

    @Override
    public int renameAlarmVoice(String token, JSONObject json) {
        CLXMsgParam msgParam = new CLXMsgParam(token);
        // Same result rules as addAlarmVoice: -1 for no reply, code -1879048194, or a reply of
        // another type.
        IXmppResponse response = sendXmppRequest(msgParam, XmppRequestFactory.renameAlarmVoiceRequest(json, msgParam.getChannelNo()));
        if (response == null || response.getResponse() == -1879048194) {
            return -1;
        }
        if (response instanceof XmppSettingsResponse) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            Logger.debug(logTag, "renameAlarmVoice response is " + settingsResponse.getResponse());
            return settingsResponse.getResponse();
        } else {
            return -1;
        }
    }

    @Override
    public int setEncryption(String token, int quality) {
        // Sends the encryption request and returns the camera's response code.
        return sendXmppRequest(new CLXMsgParam(token), XmppRequestFactory.encryptionRequest(quality)).getResponse();
    }

    @Override
    public int sendData(byte[] data) {
        // Sends nothing and returns 0 for every input.
        return 0;
    }
}
