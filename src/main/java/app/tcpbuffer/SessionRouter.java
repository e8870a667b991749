/*
 * Keeps one process-wide router that creates, caches and finds camera stream sessions, choosing
 * between TCP-buffer sessions and P2P sessions by playback state and channel mode. init builds the
 * router parameters and a session pool, then posts a message to a private handler thread. That
 * thread resolves the STUN and TURN hosts and initializes the TCP buffer once. connectRouter
 * copies credentials into the parameters and starts the TCP-buffer or P2P connection, retrying
 * each second on that thread while init has not yet run. Sessions live in the shared pool under
 * string keys built from source id, stream channel, optional channel number and key suffixes, and
 * relay and LAN address updates find them by rebuilding the same keys.
 */
package app.tcpbuffer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import cloud.CloudManager;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;
import com.v3.clsdk.console.ConsoleParam;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.RouterParam;
import com.v3.clsdk.model.SessionParam;
import com.v3.clsdk.model.StreamResultInfo;
import com.v3.clsdk.model.TcpBufferParam;
import com.v3.clsdk.model.WebsocketParam;

import device.CameraDevice;
import wss.WssKeyManager;
import device.CameraSession;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import executor.ExecutorHolder;
import common.FlowInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import dispatcher.CameraMessageDispatcher;
import stream.StreamBufferPool;
import stream.StreamRouter;

import util.AppUtils;
import util.AppUtils.ChannelMode;
import util.AppUtils.SessionCallback;

public class SessionRouter {

    public int mode;

    /**
     * Set true after a non-automatic connectRouter hands credentials to the TCP-buffer manager,
     * and set false by init and disconnect2; an autoConnect call leaves it unchanged.
     */
    private boolean connected;
    /**
     * sessionRouter初始化过
     */
    private boolean initialized;
    /**
     * Volatile so the unlocked first check in initTcpBuffer sees a value written under the class
     * lock; release resets it so a later router can initialize again.
     */
    private volatile boolean tcpBufferInitialized = false;
    SessionCallback sessionConfig;
    private Context context;
    private RouterParam routerParam;
    /**
     * Keys per source id, or per srcId_channelNo when a channel number is given; getWssKey turns
     * an absent entry into an empty string.
     */
    private HashMap<String, String> wssKeys = new HashMap<>();
    /**
     * Runs server resolution (message 1) and deferred connect requests (message 2) one after
     * another on a single background looper; release quits it and nulls both fields.
     */
    private HandlerThread routerThread = null;
    private Handler routerHandler = null;
    private static volatile SessionRouter instance;

    /**
     * Starts the handler thread at construction, so every instance owns a live looper until
     * release quits it; message 2 carries a ConnectRequest and re-enters connectRouter on that
     * thread.
     */
    private SessionRouter() {
        routerThread = new HandlerThread("CLSessionRouterThread");
        routerThread.start();
        routerHandler = new Handler(routerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                switch (what) {
                    case 1:
                        parseServerIP();
                        break;
                    case 2:
                        ConnectRequest connectRequest = (ConnectRequest) message.obj;
                        connectRouter(connectRequest.account, connectRequest.password, connectRequest.unifiedId, connectRequest.token, connectRequest.productKey, connectRequest.autoConnect);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Holds the arguments of a connectRouter call that arrived before init, so the delayed retry
     * can replay them unchanged.
     */
    private class ConnectRequest {
        String account, password, unifiedId, token, productKey;
        boolean autoConnect;

        private ConnectRequest(String account, String password, String unifiedId, String token, String productKey, boolean autoConnect) {
            this.account = account;
            this.password = password;
            this.unifiedId = unifiedId;
            this.token = token;
            this.productKey = productKey;
            this.autoConnect = autoConnect;
        }
    }

    /**
     * Created by init; requestStreamInfo does nothing while it is still null.
     */
    private StreamRouter streamManager;

    /**
     * Always targets the 720p stream: builds srcId_720p, adds _num unless num is Integer.MIN_VALUE
     * and _sUserTag when non-empty, then updates that session and its _download companion; srcId
     * "cam", num 2 and tag "u" give "cam_720p_2_u" and "cam_720p_2_u_download".
     */
    @Deprecated
    private void updateStreamIPAndPort(String srcId, String sUserTag, String ip, int port, int num, boolean isRelay, String sWssKey) {
        if (streamBuffer != null) {
            synchronized (streamBuffer) {
                String streamFlag = srcId + "_720p";
                if (num != Integer.MIN_VALUE) {
                    try {
                        streamFlag = streamFlag + "_" + num;
                    } catch (Exception unused) {
                    }
                }
                if (!TextUtils.isEmpty(sUserTag)) {
                    streamFlag = streamFlag + "_" + sUserTag;
                }
                boolean updateSuccess = false;
                Logger.debug("CLSessionRouter", "updateIPAndPort streamFlag is " + streamFlag + ", isRelay:" + isRelay);
                CameraSession wrapper = this.streamBuffer.get(streamFlag);
                if (wrapper != null) {
                    Logger.debug("CLSessionRouter", "updateIPAndPort tcpbuffer from streamBuffer " + streamFlag + ", isRelay:" + isRelay);
                    // The main session takes the address only when checkWssKey reports an empty or
                    // changed key; the download session below is updated without that check.
                    if (checkWssKey(wrapper, sWssKey)) {
                        Logger.debug("CLSessionRouter", "updateIPAndPort tcpbuffer ip : " + ip + " port" + port + ", isRelay:" + isRelay);
                        if (isRelay) {
                            wrapper.updateRelayIPAndPort(ip, port);
                        } else {
                            wrapper.updateLanIPAndPort(ip, port);
                        }
                        updateSuccess = true;
                    }
                }
                String downloadStreamFlag = streamFlag + "_download";
                if (this.streamBuffer.get(downloadStreamFlag) != null) {
                    Logger.debug("CLSessionRouter", "downloadStream exist");
                    CameraSession downloadWrapper = this.streamBuffer.get(downloadStreamFlag);
                    if (downloadWrapper != null) {
                        Logger.debug("CLSessionRouter", "updateIPAndPort tcpbuffer from streamBuffer " + downloadStreamFlag + ", isRelay:" + isRelay);
                        Logger.debug("CLSessionRouter", "updateIPAndPort tcpbuffer ip : " + ip + " port" + port + ", isRelay:" + isRelay);
                        if (isRelay) {
                            // Relay addresses for the download session carry the stream name, so
                            // 720p or qvga inside the address is rewritten to download first. ip
                            // is a local parameter, so the main session above already received the
                            // unchanged address.
                            if (ip.contains("720p")) {
                                ip = ip.replace("720p", "download");
                            }
                            if (ip.contains("qvga")) {
                                ip = ip.replace("qvga", "download");
                            }
                            Logger.debug("CLSessionRouter",
                                    String.format("downloadStream exist,replace end ip=[%s], port=[%s]", ip, port));
                            downloadWrapper.updateRelayIPAndPort(ip, port);
                        } else {
                            downloadWrapper.updateLanIPAndPort(ip, port);
                        }
                        updateSuccess = true;
                    }
                }
                // Only logs; nothing is kept for sessions that are created later.
                if (!updateSuccess) {
                    Logger.debug("CLSessionRouter", "updateIPAndPort skips because tcpbuffer does not exist yet:" + srcId + ", isRelay:" + isRelay);
                }
            }
        } else {
            Logger.debug("CLSessionRouter", "updateIPAndPort streamBuffer is null, isRelay:" + isRelay);
        }
    }

    /**
     * Same two-step update as the deprecated variant, but the channel name comes in as srcChl, so
     * the key is srcId_srcChl[_num][_sUserTag]; flag true selects the relay setter and false the
     * LAN setter.
     */
    private void updateIPAndPortByStreamName(String srcId, String sUserTag, String tcpLocalIp, int tcpLocalPort, int num, String srcChl, boolean flag, String sWssKey) {
        if (streamBuffer != null) {
            synchronized (streamBuffer) {
                // 主流
                String streamFlag = srcId + "_" + srcChl;
                // Integer.MIN_VALUE means no channel number here, the same marker used by
                // getTcpSession, getWssKey and requestStreamInfo.
                if (num != Integer.MIN_VALUE) {
                    streamFlag += "_" + num;
                }
                if (!TextUtils.isEmpty(sUserTag)) {
                    streamFlag += "_" + sUserTag;
                }

                boolean updateIPAndPortSuccess = false;
                Logger.debug("CLSessionRouter", "updateIPAndPortByStreamName streamFlag is " + streamFlag + ", isRelay:" + flag);
                // Lookups run under the pool's monitor, the same lock getTcpSession and
                // getDownloadSession hold while creating sessions, so an update cannot interleave
                // with a put for the same key.
                CameraSession wrapper = streamBuffer.get(streamFlag);
                if (wrapper != null) {
                    Logger.debug("CLSessionRouter", "updateIPAndPortByStreamName tcpbuffer from streamBuffer " + streamFlag + ", isRelay:" + flag);
                    // 检查wsskey是否改变
                    if (checkWssKey(wrapper, sWssKey)) {
                        Logger.debug("CLSessionRouter", "updateIPAndPortByStreamName tcpbuffer ip : " + tcpLocalIp + " port" + tcpLocalPort + ", isRelay:" + flag);
                        if (flag) {
                            wrapper.updateRelayIPAndPort(tcpLocalIp, tcpLocalPort);
                        } else {
                            wrapper.updateLanIPAndPort(tcpLocalIp, tcpLocalPort);
                        }
                        updateIPAndPortSuccess = true;
                    }
                }

                // 录像流
                String downloadStreamFlag = streamFlag + "_download";
                // The download key is the main key plus _download, e.g. "cam_720p_1_u_download";
                // it is updated even when the main session is absent or kept its key.
                if (streamBuffer.get(downloadStreamFlag) != null) {
                    Logger.debug("CLSessionRouter", "updateIPAndPortByStreamName downloadStream exist");
                    CameraSession downloadWrapper = streamBuffer.get(downloadStreamFlag);
                    if (downloadWrapper != null) {
                        Logger.debug("CLSessionRouter", "updateIPAndPortByStreamName tcpbuffer from streamBuffer " + downloadStreamFlag + ", isRelay:" + flag);
                        Logger.debug("CLSessionRouter", "updateIPAndPortByStreamName tcpbuffer ip : " + tcpLocalIp + " port" + tcpLocalPort + ", isRelay:" + flag);
                        if (flag) {
                            // 如果地址中存在720p或qvga字段，那么就替换为download
                            if (tcpLocalIp.contains("720p")) {
                                tcpLocalIp = tcpLocalIp.replace("720p", "download");
                            }
                            if (tcpLocalIp.contains("qvga")) {
                                tcpLocalIp = tcpLocalIp.replace("qvga", "download");
                            }
                            Logger.debug("CLSessionRouter",
                                    String.format("downloadStream exist,replace end ip=[%s], port=[%s]", tcpLocalIp, tcpLocalPort));
                            downloadWrapper.updateRelayIPAndPort(tcpLocalIp, tcpLocalPort);
                        } else {
                            downloadWrapper.updateLanIPAndPort(tcpLocalIp, tcpLocalPort);
                        }
                        updateIPAndPortSuccess = true;
                    }
                }

                if (!updateIPAndPortSuccess) {
                    Logger.debug("CLSessionRouter", "updateIPAndPortByStreamName skips because tcpbuffer does not exist yet:" + srcId + ", isRelay:" + flag);
                }
            }
        } else {
            Logger.debug("CLSessionRouter", "updateIPAndPortByStreamName streamBuffer is null, isRelay:" + flag);
        }
    }

    /**
     * 检查wsskey是否改变
     */
    private boolean checkWssKey(CameraSession wrapper, String snewWssKey) {
        try {
            Logger.debug("CLSessionRouter", "updateIPAndPort checkWssKey wrapper.wssKey:" + wrapper.getSessionId() + ", wssKey:" + snewWssKey);
            if (wrapper.getSessionId().isEmpty() || snewWssKey == null || snewWssKey.isEmpty()) {
                wrapper.setDeviceName(snewWssKey);
                return true;
            } else if (!wrapper.getSessionId().equals(snewWssKey)) {
                wrapper.setDeviceName(snewWssKey);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.error("CLSessionRouter", e.getMessage());
            return true;
        }
    }

    /**
     * Double-checked lazy creation; the field is volatile so callers see a fully built router.
     * After release sets it to null, the next call creates a new router with its own handler
     * thread.
     */
    public static SessionRouter getInstance() {
        if (instance == null) {
            synchronized (SessionRouter.class) {
                if (instance == null) {
                    instance = new SessionRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the native TCP-buffer init and the websocket init at most once until release, locking
     * on the class object that release also locks. It reads the SessionParam STUN and TURN values
     * and the lookup server in routerParam, so init must have run; caller only labels the log
     * lines for the two entry points.
     */
    private void initTcpBuffer(String caller) {
        if (!this.tcpBufferInitialized) {
            synchronized (SessionRouter.class) {
                if (!this.tcpBufferInitialized) {
                    Logger.debug("CLSessionRouter", String.format("initTcpBuffer start from %s", caller));
                    TcpBufferSession.initTcpbuffer(SessionParam.stunServer, SessionParam.stunServerPort, SessionParam.turnServer, SessionParam.turnServerPort, lanTcpCallback);
                    TCPBufferManager.getInstance().initWebsocket(new WebsocketParam(this.routerParam, this.routerParam.lookupServer, this.routerParam.lookupServerPort), this.relayTcpCallback);
                    this.tcpBufferInitialized = true;
                    Logger.debug("CLSessionRouter", String.format("initTcpBuffer end from %s", caller));
                } else {
                    Logger.debug("CLSessionRouter", String.format("skip initTcpBuffer 2 from %s", caller));
                }
            }
        } else {
            Logger.debug("CLSessionRouter", String.format("skip initTcpBuffer 1 from %s", caller));
        }
    }

    /**
     * Runs on the router thread for message 1. Both host names are resolved on the shared executor
     * and the wait is capped at five seconds; a host that fails to resolve leaves its slot null,
     * and a timeout or other failure leaves stunIp empty and turnIp at its empty start value.
     */
    private void parseServerIP() {
        boolean needUpdate;
        String stunIp;
        String turnIp = "";
        final String stunHost = CLDNS.getNewStunServer();
        final String turnHost = CLDNS.getNewReTurnServer();
        Future future = ExecutorHolder.getInstance().submit(new Callable<String[]>() {
            @Override
            public String[] call() {
                String[] result = new String[2];
                try {
                    result[0] = InetAddress.getByName(stunHost).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                try {
                    result[1] = InetAddress.getByName(turnHost).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        try {
            String[] ips = (String[]) future.get(5, TimeUnit.SECONDS);
            String resolvedStunIp = ips[0];
            turnIp = ips[1];
            stunIp = resolvedStunIp;
        } catch (Exception e) {
            e.printStackTrace();
            stunIp = "";
        }
        if (TextUtils.isEmpty(stunIp) || "0.0.0.0".equals(stunIp) || SessionParam.stunServer.equals(stunIp)) {
            needUpdate = false;
        } else {
            SessionParam.stunServer = stunIp;
            needUpdate = true;
        }
        if (!TextUtils.isEmpty(turnIp) && !"0.0.0.0".equals(turnIp) && !SessionParam.turnServer.equals(turnIp)) {
            SessionParam.turnServer = turnIp;
            needUpdate = true;
        }
        Logger.debug("CLSessionRouter", String.format("parse Stun:%s:%s, ReTurn:%s:%s, needUpdate:%s", stunHost, stunIp, turnHost, turnIp, Boolean.valueOf(needUpdate)));
        initTcpBuffer("parseServerIP");
    }

    /**
     * Stops the key manager, uninitializes both transport managers, empties the pool and both
     * maps, drops pending handler messages and quits the thread, then uninitializes the native TCP
     * buffer under the class lock so it cannot interleave with initTcpBuffer. Clearing instance
     * means the next getInstance builds a new router instead of reusing this one.
     */
    public void release() {
        WssKeyManager.getInstance().stop();
        P2PManagerImpl.getInstance().uninit();
        TCPBufferManager.getInstance().uninit();
        if (this.wssKeys != null) {
            this.wssKeys.clear();
        }
        if (this.streamBuffer != null) {
            this.streamBuffer.release();
        }
        if (this.ipPortMap != null) {
            this.ipPortMap.clear();
        }
        if (this.routerHandler != null) {
            this.routerHandler.removeCallbacksAndMessages(null);
            this.routerHandler = null;
        }
        if (this.routerThread != null) {
            this.routerThread.quit();
            this.routerThread = null;
        }
        synchronized (SessionRouter.class) {
            TcpBufferSession.uninitTcpbuffer();
            this.tcpBufferInitialized = false;
        }
        instance = null;
    }

    /**
     * Looks up only the bare srcId_720p and srcId_qvga keys, with no channel number, tag or key
     * suffix, and passes the AP-mode address and extra data to whichever of the two exists.
     */
    public void updateApModeParam(String srcId, String localIp, int localPort, String exData1, String exData2, String exData3) {
        if (streamBuffer != null) {
            synchronized (streamBuffer) {
                boolean updateIPAndPortSuccess = false;
                // 主流
                String streamFlag = srcId + "_720p";
                CameraSession wrapper = streamBuffer.get(streamFlag);
                if (wrapper != null) {
                    Logger.debug("CLSessionRouter", "updateApModeParam tcpbuffer from streamBuffer " + streamFlag);
                    wrapper.configureStream(localIp, localPort, exData1, exData2, exData3);
                    updateIPAndPortSuccess = true;
                }

                // 辅流
                String streamFlag2 = srcId + "_qvga";
                CameraSession wrapper2 = streamBuffer.get(streamFlag2);
                if (wrapper2 != null) {
                    Logger.debug("CLSessionRouter", "updateApModeParam tcpbuffer from streamBuffer " + streamFlag2);
                    wrapper2.configureStream(localIp, localPort, exData1, exData2, exData3);
                    updateIPAndPortSuccess = true;
                }

                if (!updateIPAndPortSuccess) {
                    Logger.debug("CLSessionRouter", "updateApModeParam skips because tcpbuffer does not exist yet:" + srcId);
                }
            }
        } else {
            Logger.debug("CLSessionRouter", "updateApModeParam streamBuffer is null");
        }
    }

    /**
     * Passes isRelay false and an empty key, so checkWssKey takes its empty-key branch and an
     * existing 720p session takes the LAN address.
     */
    @Deprecated
    public void updateLanIPAndPort(String srcId, String sUserTag, String tcpLocalIp, int tcpLocalPort, int num) {
        updateStreamIPAndPort(srcId, sUserTag, tcpLocalIp, tcpLocalPort, num, false, "");
    }

    /**
     * Applies one relay address to every name from AppUtils.getStreamNames, so each stream of the
     * source and its download session is updated in turn, each with its own key check.
     */
    public void updateRelayIPAndPortForAllModes(String srcId, String sUserTag, String tcpRemoteIp, int tcpRemotePort, int num, String sWssKey) {
        for (String srcChl : AppUtils.getStreamNames()) {
            updateIPAndPortByStreamName(srcId, sUserTag, tcpRemoteIp, tcpRemotePort, num, srcChl, true, sWssKey);
        }
    }

    public void updateRelayIPAndPort(String srcId, String sUserTag, String tcpRemoteIp, int tcpRemotePort, int num, String srcChl, String sWssKey) {
        updateIPAndPortByStreamName(srcId, sUserTag, tcpRemoteIp, tcpRemotePort, num, srcChl, true, sWssKey);
    }

    /**
     * Parses a JSON message and, only when type is 1, data is 0 and deviceid is non-empty, blanks
     * the stored name on every pooled session of that device. Missing fields read as 0 or empty
     * through optInt and optString, so such messages are ignored; malformed JSON is logged and
     * ignored.
     */
    public void clearWssKey(String msg) {
        Logger.debug("CLSessionRouter", String.format("clearWssKey，msg = [%s]", msg));
        try {
            JSONObject json = new JSONObject(msg);
            int data = json.optInt("data");
            int type = json.optInt("type");
            String deviceId = json.optString("deviceid");
            if (type == 1 && data == 0 && !deviceId.isEmpty()) {
                for (CameraSession session : this.streamBuffer.getSessionsByDeviceId(deviceId)) {
                    session.setDeviceName("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires init to have created the pool.
     */
    public void stopStream(String key) {
        streamBuffer.stopStream(key);
    }

    /**
     * Before init, routerParam is null, so the call is wrapped in a ConnectRequest and reposted to
     * the router thread one second later, repeating until init has run.
     */
    public void connectRouter(String account, String password, String unifiedId, String token, String productKey, boolean autoConnect) {
        Logger.info("CLSessionRouter", "connect:" + this.routerParam);
        if (this.routerParam == null) {
            ConnectRequest connectRequest = new ConnectRequest(account, password, unifiedId, token, productKey, autoConnect);
            Message message = Message.obtain();
            message.what = 2;
            message.obj = connectRequest;
            this.routerHandler.sendMessageDelayed(message, 1000);
            return;
        }

        Logger.info("CLSessionRouter", "connect:" + this.routerParam.unifiedId);
        // Removes queued retries so a pending older request cannot later overwrite the credentials
        // set by this call.
        this.routerHandler.removeMessages(2);
        this.routerParam.account = account;
        this.routerParam.password = password;
        this.routerParam.unifiedId = unifiedId;
        this.routerParam.token = token;
        // An empty productKey keeps the one given to init.
        if (!TextUtils.isEmpty(productKey)) {
            this.routerParam.productKey = productKey;
        }
        // The uid comes from the cloud account info and is passed as a string to both connect
        // paths.
        String uidStr = String.valueOf(CloudManager.getInstance().getAccountInfo().getUid());
        // autoConnect goes to P2P only. Otherwise the TCP buffer is initialized if needed, the key
        // manager starts, P2P also connects when forceReconnect is set, and then the TCP-buffer
        // manager connects and connected becomes true.
        if (autoConnect) {
            connectWithUid(uidStr);
        } else {
            initTcpBuffer("connect");
            WssKeyManager.getInstance().start();
            if (this.forceReconnect) {
                connectWithUid(uidStr);
            }
            TCPBufferManager.getInstance().connect(this.routerParam.account, this.routerParam.password, this.routerParam.unifiedId,
                    this.routerParam.token, this.routerParam.productKey, uidStr);
            connected = true;
        }
    }

    /**
     * Reads the credentials currently in routerParam, so connectRouter fills them before calling
     * it and routerParam must not be null.
     */
    public void connectWithUid(String uid) {
        P2PConnector connector = P2PManagerImpl.getInstance();
        connector.connect(this.routerParam.account, this.routerParam.password, this.routerParam.unifiedId,
                this.routerParam.token, this.routerParam.productKey, uid);
    }

    /**
     * Unlike release, keeps the handler thread, the pool object and the native TCP-buffer init,
     * only closing sessions and clearing keys, so a later connectRouter can run on the same
     * router.
     */
    public void disconnect2() {
        WssKeyManager.getInstance().stop();
        P2PManagerImpl.getInstance().disconnect();
        TCPBufferManager.getInstance().disconnect();
        if (streamBuffer != null) {
            streamBuffer.closeAll();
        }
        if (wssKeys != null) {
            wssKeys.clear();
        }
        connected = false;
    }

    /**
     * Session pool keyed by the stream flags built in this class; its own monitor guards lookups
     * and inserts. Null until init runs.
     */
    private StreamBufferPool<CameraSession> streamBuffer;
    /**
     * Concurrent map handed out through getIpPortMap; created in init and cleared by release.
     */
    private Map<String, int[]> ipPortMap;
    private TCPBufferCallback lanTcpCallback;
    private TCPBufferCallback relayTcpCallback;
    /**
     * When set, a non-automatic connectRouter also starts the P2P connection alongside the TCP
     * buffer.
     */
    private boolean forceReconnect;

    public Map<String, int[]> getIpPortMap() {
        return this.ipPortMap;
    }

    /**
     * true selects the TCP-buffer manager, false the P2P manager.
     */
    public CameraDevice getManager(boolean useTcp) {
        return useTcp ? getTcpManager() : getP2PManager();
    }

    /**
     * Builds the parameters first, taking flow info from FlowInfoUtils.getDownloadFlowInfo rather
     * than from routerParam.flowInfo, then returns the session pooled under the download key or
     * creates and stores a new TcpBufferSession. An existing session is reused without any
     * stream-state check.
     */
    public CameraSession getDownloadSession(Context context, String srcId, int streamType, String localIp, String remoteIp,
                                  String relayHost, int relayPort, boolean flag, String sWssKey, boolean bUseRedis, String sIv2, String nVercode, String snAndChannel,
                                  int flags, ConsoleParam consoleParam, String relaySrcId, int srcChl,
                                  AppUtils.ChannelConstants channel, String sRelaySdkSupport, int renderDisplay) {
        Logger.debug("CLSessionRouter", "getDownloadSession ds is null: " + (true));
        Logger.debug("CLSessionRouter", "getDownloadSession routerParam value not null , Token: ***, UnifiledId: " + routerParam.unifiedId + ",Account: " + routerParam.account + ", Password: ***");
        TcpBufferParam param = new TcpBufferParam(this.routerParam, this.routerParam.account, this.routerParam.password,
                this.routerParam.unifiedId, this.routerParam.token, this.routerParam.arcConfigFilePath, srcId,
                streamType, localIp, remoteIp, relayHost, relayPort, flag, sWssKey, FlowInfoUtils.getDownloadFlowInfo(context), bUseRedis, sIv2, nVercode, snAndChannel,
                flags, relaySrcId, srcChl, channel, sRelaySdkSupport, renderDisplay);
        // With a channel number the key is srcId_chan_srcChl_download, or
        // srcId_chan_srcChl_wssKey_download when the key is non-empty. Without a
        // number it is srcId_chan_download when the key is empty, else srcId_chan_wssKey_download.
        // relaySrcId is not part of these keys.
        String streamFlag;
        if (srcChl != Integer.MIN_VALUE) {
            streamFlag = srcId + "_"
                    + TcpBufferParam.getStreamChannel(bUseRedis, streamType, channel) + "_" + srcChl
                    + (TextUtils.isEmpty(sWssKey) ? "" : "_" + sWssKey) + "_download";
        } else if (TextUtils.isEmpty(sWssKey)) {
            streamFlag = srcId + "_"
                    + TcpBufferParam.getStreamChannel(bUseRedis, streamType, channel) + "_download";
        } else {
            streamFlag = srcId + "_"
                    + TcpBufferParam.getStreamChannel(bUseRedis, streamType, channel) + "_" + sWssKey + "_download";
        }
        // Lookup and put share the pool lock, so two callers asking for the same key get one
        // session; the parameters built above are dropped when an old session is returned.
        synchronized (streamBuffer) {
            CameraSession ds = streamBuffer.get(streamFlag);
            if (ds != null) {
                Logger.debug("CLSessionRouter", "get Download tcpbuffer from old " + streamFlag);
                return ds;
            } else {
                Logger.debug("CLSessionRouter", "get Download tcpbuffer from new " + streamFlag);
                CameraSession tcpBufferSession = new TcpBufferSession(param, false);
                streamBuffer.put(streamFlag, tcpBufferSession);
                return tcpBufferSession;
            }
        }
    }

    public CameraDevice getP2PManager() {
        return P2PManagerImpl.getInstance();
    }

    /**
     * Uses the same srcId_channelNo form as setWssKey: srcId "cam" with channel 2 reads "cam_2",
     * while Integer.MIN_VALUE reads plain "cam". Absent entries return an empty string, never
     * null.
     */
    public String getWssKey(String srcId, int channelNo) {
        HashMap<String, String> map;
        if (channelNo != Integer.MIN_VALUE) {
            map = this.wssKeys;
            srcId = srcId + "_" + channelNo;
        } else {
            map = this.wssKeys;
        }
        String wk = map.get(srcId);
        if (wk == null) {
            wk = "";
        }
        return wk;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * P2P sessions are pooled under the full peer id from the dispatcher, not under a stream key,
     * so every stream of one device shares one P2P session. A null pool or empty peer id gives
     * null; otherwise a P2PSession is made with the P2P manager handle and stored on first use.
     */
    public CameraSession getP2PSession(String srcId) {
        CameraSession p2pSession;
        if (this.streamBuffer == null) {
            return null;
        }
        synchronized (this.streamBuffer) {
            String peerIdBySrcId = CameraMessageDispatcher.getInstance().getFullPeerId(srcId);
            Logger.debug("CLSessionRouter", "getP2PSession fullPeerId:" + peerIdBySrcId);
            if (TextUtils.isEmpty(peerIdBySrcId)) {
                Logger.debug("CLSessionRouter", String.format("getP2PSession srcId:%s, fullPeerId:%s", srcId, peerIdBySrcId));
                return null;
            } else {
                p2pSession = this.streamBuffer.get(peerIdBySrcId);
                if (p2pSession == null) {
                    Logger.debug("CLSessionRouter", String.format("getP2PSession from new srcId:%s, fullPeerId:%s", srcId, peerIdBySrcId));
                    P2PSession p2pSession2 = new P2PSession(getP2PManager().getHandle(), srcId, peerIdBySrcId);
                    this.streamBuffer.put(peerIdBySrcId, p2pSession2);
                    return p2pSession2;
                } else {
                    Logger.debug("CLSessionRouter", String.format("getP2PSession from streamBuffer srcId:%s, fullPeerId:%s", srcId, peerIdBySrcId));
                }
            }
        }
        return p2pSession;
    }

    /**
     * Playback that is not from the SD card always yields null. SD-card playback uses a TCP-buffer
     * session when sdCardRelay is set, new P2P is supported, the live channel is LAN P2P, or a
     * P2P-to-relay retry is requested; otherwise the P2P session when a peer id exists, else null.
     */
    public CameraSession getStreamSession(boolean bUseRedis, int liveChannel, boolean bPlayback, boolean isPlaySDCard, boolean isSupportNewP2P, String srcId, int streamType, String localIp, String remoteIp, String relayHost, int relayPort, boolean flag, String sWssKey,
                                String relaySrcId, int srcChl, boolean sdCardRelay, String sIv2, String nVercode, String snAndChannel, int flags, ConsoleParam consoleParam,
                                AppUtils.ChannelConstants channel, String sRelaySdkSupport, int renderDisplay, boolean isRetryP2pToRelay) {
        CameraSession iBaseWrapper;
        String peerIdBySrcId = CameraMessageDispatcher.getInstance().getFullPeerId(srcId);
        Logger.error("CLSessionRouter", "getStreamSession bPlayback : " + bPlayback + " ,isPlaySDCard : " + isPlaySDCard + " ,sdCardRelay : " + sdCardRelay + " ,isSupportNewP2P : " + isSupportNewP2P + " ,fullPeerId : " +
                peerIdBySrcId + " ，liveChannel：" + liveChannel + " ，isRetryP2pToRelay：" + isRetryP2pToRelay + " ,relayHost: " + relayHost + " ,relayPort: " + relayPort);
        if (bPlayback) {
            if (!isPlaySDCard) {
                iBaseWrapper = null;
            } else {
                Logger.debug("CLSessionRouter", String.format("getStreamSession playSDCard, fullPeerId=[%s], supportNewP2P=[%s]", peerIdBySrcId, Boolean.valueOf(isSupportNewP2P)));
                if (sdCardRelay || isSupportNewP2P || ChannelMode.CHANNELMODE_LAN_P2P.ordinal() == liveChannel || isRetryP2pToRelay) {
                    iBaseWrapper = getTcpSession(srcId, streamType, localIp, remoteIp, relayHost, relayPort, flag, sWssKey, bUseRedis, sIv2, nVercode, snAndChannel,
                            flags, consoleParam, relaySrcId, srcChl, channel, sRelaySdkSupport, renderDisplay);
                } else if (!TextUtils.isEmpty(peerIdBySrcId)) {
                    iBaseWrapper = getP2PSession(srcId);
                } else {
                    iBaseWrapper = null;
                }
            }
        } else if (liveChannel == ChannelMode.CHANNELMODE_RELAY.ordinal() || ChannelMode.CHANNELMODE_P2P_RELAY.ordinal() == liveChannel
                || ChannelMode.CHANNELMODE_P2P_RELAY_FORCE_RELAY.ordinal() == liveChannel || ChannelMode.CHANNELMODE_LAN_P2P.ordinal() == liveChannel
                || ChannelMode.CHANNELMODE_LAN_RELAY.ordinal() == liveChannel) {
            iBaseWrapper = getTcpSession(srcId, streamType, localIp, remoteIp, relayHost, relayPort, flag, sWssKey, bUseRedis, sIv2, nVercode, snAndChannel,
                    flags, consoleParam, relaySrcId, srcChl, channel, sRelaySdkSupport, renderDisplay);
        } else {
            // Remaining live modes prefer the TCP buffer when new P2P is supported, then fall back
            // to the P2P session, and give null when the dispatcher has no peer id.
            Logger.debug("CLSessionRouter", String.format("getStreamSession playLive, fullPeerId=[%s], supportNewP2P=[%s]", peerIdBySrcId, Boolean.valueOf(isSupportNewP2P)));
            if (isSupportNewP2P) {
                iBaseWrapper = getTcpSession(srcId, streamType, localIp, remoteIp, relayHost, relayPort, flag, sWssKey, bUseRedis, sIv2, nVercode, snAndChannel,
                        flags, consoleParam, relaySrcId, srcChl, channel, sRelaySdkSupport, renderDisplay);
            } else if (!TextUtils.isEmpty(peerIdBySrcId)) {
                iBaseWrapper = getP2PSession(srcId);
            } else {
                iBaseWrapper = null;
            }
        }
        return iBaseWrapper;
    }

    /**
     * Keys the pool by relaySrcId when non-empty, else srcId, plus the stream channel string, the
     * channel number unless Integer.MIN_VALUE, and the key when non-empty; srcId "cam", channel
     * string c, srcChl 1 and key "k" give "cam_c_1_k". Returns null before init.
     */
    public CameraSession getTcpSession(String srcId, int streamType, String localIp, String remoteIp, String relayHost, int relayPort,
                             boolean flag, String sWssKey, boolean bUseRedis, String sIv2, String nVercode, String snAndChannel, int flags,
                             ConsoleParam consoleParam, String relaySrcId, int srcChl, AppUtils.ChannelConstants channel, String sRelaySdkSupport, int renderDisplay) {
        Logger.debug("CLSessionRouter", String.format("getTCPSession relaySrcId=[%s],srcId=[%s],channelNo=[%s], useChannel=[%s]",
                relaySrcId, srcId, srcChl, channel));
        if (this.streamBuffer != null) {
            synchronized (this.streamBuffer) {
                CameraSession wrapper;
                String keyValue;
                if (!TextUtils.isEmpty(relaySrcId)) {
                    if (srcChl != Integer.MIN_VALUE) {
                        keyValue = relaySrcId + "_"
                                + TcpBufferParam.getStreamChannel(bUseRedis, streamType, channel)
                                + "_" + srcChl;
                    } else {
                        keyValue = relaySrcId + "_"
                                + TcpBufferParam.getStreamChannel(bUseRedis, streamType, channel);
                    }
                } else if (srcChl != Integer.MIN_VALUE) {
                    keyValue = srcId + "_"
                            + TcpBufferParam.getStreamChannel(bUseRedis, streamType, channel)
                            + "_" + srcChl;
                } else {
                    keyValue = srcId + "_"
                            + TcpBufferParam.getStreamChannel(bUseRedis, streamType, channel);
                }
                String peerIdBySrcId = keyValue;
                if (!TextUtils.isEmpty(sWssKey)) {
                    peerIdBySrcId = keyValue + "_" + sWssKey;
                }
                Logger.error("CLSessionRouter", "getTcpSession streamFlag is " + peerIdBySrcId);
                wrapper = this.streamBuffer.get(peerIdBySrcId);
                if (wrapper != null) {
                    // 复用已有会话的条件：是否带 iv2 与状态中的 8 标志位一致
                    boolean bCheckIsSameApMode = (!TextUtils.isEmpty(sIv2) && (wrapper.getStreamState() & 8) == 8)
                            || (TextUtils.isEmpty(sIv2) && (wrapper.getStreamState() & 8) == 0);

                    Logger.debug("CLSessionRouter", String.format("get tcpbuffer from streamBuffer=[%s],checked=[%s]" +
                                    ",feature=[%s],iv2=[%s]",
                            peerIdBySrcId, bCheckIsSameApMode, wrapper.getStreamState(), !TextUtils.isEmpty(sIv2)));
                    // On a mismatch, e.g. state 9 (bit 8 set) asked for without iv2, or state 1
                    // asked for with one, the old session is closed and a replacement is created
                    // under the same key.
                    if (bCheckIsSameApMode) {
                        return wrapper;
                    }

                    boolean closeSuccess = streamBuffer.close(peerIdBySrcId);
                    Logger.debug("CLSessionRouter", String.format("closeStream tcpbuffer from streamBuffer=[%s],suc=[%s]", peerIdBySrcId, closeSuccess));
                }

                Logger.debug("CLSessionRouter", "get tcpbuffer from new " + peerIdBySrcId);
                Logger.debug("CLSessionRouter", "ds is null: " + (true));
                Logger.debug("CLSessionRouter", "routerParam value not null , Token: ***, UnifiledId: " + routerParam.unifiedId + ",Account: " + routerParam.account + ", Password: ***");
                // Live sessions take flow info from routerParam, set once in init, while download
                // sessions read it again on each call.
                CameraSession tcpBufferSession = new TcpBufferSession(new TcpBufferParam(this.routerParam, this.routerParam.account, this.routerParam.password, this.routerParam.unifiedId,
                        this.routerParam.token, this.routerParam.arcConfigFilePath, srcId, streamType, localIp, remoteIp, relayHost, relayPort, flag,
                        sWssKey, this.routerParam.flowInfo, bUseRedis, sIv2, nVercode, snAndChannel, flags, relaySrcId, srcChl, channel, sRelaySdkSupport, renderDisplay), false);
                Logger.debug("CLSessionRouter", "addWhenNew streamFlag is " + peerIdBySrcId);
                this.streamBuffer.put(peerIdBySrcId, tcpBufferSession);
                return tcpBufferSession;
            }
        }
        return null;
    }

    public CameraDevice getTcpManager() {
        return TCPBufferManager.getInstance();
    }

    /**
     * Runs once per router; later calls only log and return. It fixes the lookup port at 443,
     * stores the callbacks that initTcpBuffer passes on, posts message 1 to start server
     * resolution, and sets up the P2P manager, the pool, the address map and the stream router.
     */
    public void init(Context context, String productKey, String iniFilePath, String certFilePath, String arcConfigFilePath,
                     String lookupServer, SessionCallback sessionConfig,
                     P2PWrapperCallback p2PWrapperCallback,
                     TCPBufferCallback relayCallback,
                     TCPBufferCallback lanCallback) {
        if (initialized) {
            Logger.debug("CLSessionRouter", "CLSessionRouter init method enter");
            return;
        }

        initialized = true;
        Logger.debug("CLSessionRouter", "CLSessionRouter init method enter");
        this.connected = false;
        this.routerParam = new RouterParam();
        this.routerParam.androidSrcId = AppUtils.getAndroidSrcId(context);
        this.routerParam.productKey = productKey;
        this.routerParam.iniFilePath = iniFilePath;
        this.routerParam.certFilePath = certFilePath;
        this.routerParam.arcConfigFilePath = arcConfigFilePath;
        this.routerParam.lookupServer = lookupServer;
        this.routerParam.lookupServerPort = 443;
        this.routerParam.flowInfo = FlowInfoUtils.getFlowInfo(context);
        this.context = context;
        this.sessionConfig = sessionConfig;
        this.relayTcpCallback = relayCallback;
        this.lanTcpCallback = lanCallback;
        // Posted before the pool exists, but the handler path only reads routerParam and the two
        // callbacks, which are already assigned at this point.
        this.routerHandler.sendEmptyMessage(1);
        LogonParam param = new LogonParam(this.routerParam, this.sessionConfig);
        P2PManagerImpl.getInstance().init(this.context, param, p2PWrapperCallback);
        this.streamBuffer = new StreamBufferPool<>();
        this.ipPortMap = new ConcurrentHashMap<>();
        this.streamManager = new StreamRouter(sessionConfig);
        Logger.debug("CLSessionRouter", "CLSessionRouter init method exit");
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Overwrites any earlier key for the same source and channel; a null wssKey is stored as given
     * and read back by getWssKey as an empty string.
     */
    public void setWssKey(String srcId, int channelNo, String wssKey) {
        HashMap<String, String> map;
        if (channelNo != Integer.MIN_VALUE) {
            map = this.wssKeys;
            srcId = srcId + "_" + channelNo;
        } else {
            map = this.wssKeys;
        }
        map.put(srcId, wssKey);
    }

    public void setForceReconnect(boolean forceReconnect) {
        this.forceReconnect = forceReconnect;
    }

    /**
     * Sends the same availability flag to both transport managers, P2P first.
     */
    public void setNetworkStatus2(boolean available) {
        getP2PManager().setNetworkStatus(available);
        getTcpManager().setNetworkStatus(available);
    }

    /**
     * Reads device id, stream and channel names, channel number, share id and token from the JSON
     * message and forwards them with the callback; a missing channelno becomes Integer.MIN_VALUE,
     * the no-channel marker. An empty message, a null stream router or malformed JSON ends without
     * calling the callback.
     */
    public void requestStreamInfo(String msg, CLCallback<StreamResultInfo> callback) {
        if (streamManager != null && !TextUtils.isEmpty(msg)) {
            try {
                JSONObject json = new JSONObject(msg);
                String deviceId = json.optString("deviceid");
                String streamName = json.optString("streamname");
                String nameString = json.optString("channelname");
                int number = json.optInt("channelno", Integer.MIN_VALUE);
                String shareIdString = json.optString("shareid");
                String tokenString = json.optString("token");

                Logger.debug("CLSessionRouter", "deviceId : " + deviceId + ", streamname : " + streamName + " , channelname : " + nameString + " , channelno : " + number + " , shareid : " + shareIdString + " , token : ***");
                streamManager.requestStreamInfo(deviceId, streamName, nameString, number, shareIdString, tokenString, callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
