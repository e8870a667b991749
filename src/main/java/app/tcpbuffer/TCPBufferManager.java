package app.tcpbuffer;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.v2.clsdk.common.Logger;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.RouterParam;
import com.v3.clsdk.model.WebsocketParam;

import device.CameraRequest;

/**
 * The account's websocket to the lookup server, through the relay library. Commands to any of
 * the account's cameras go over it; camera messages come back through the relay callback.
 */
public class TCPBufferManager extends BaseDeviceManager {
    private static final String TAG = "TCPBufferManager";
    private static final TCPBufferManager instance = new TCPBufferManager();
    private WebsocketParam websocketParam;
    private TCPBufferProxy proxy;
    private volatile long handle;

    public static TCPBufferManager getInstance() {
        return instance;
    }

    /** Keeps where the websocket goes; connect opens it. Camera messages reach the relay callback the library was started with. */
    public synchronized void initWebsocket(WebsocketParam param, TCPBufferCallback callback) {
        this.websocketParam = param;
    }

    /** Opens the websocket as this account, closing a link that is open. It stays closed when the server cannot be reached. */
    public synchronized void connect(String account, String password, String unifiedId, String token, String productKey, String uid) {
        disconnect();
        RouterParam routerParam = websocketParam.routerParam;
        TCPBufferConfig config = new TCPBufferConfig(0, true, websocketParam.server, "websocket", websocketParam.port, true, null);
        config.setClientInfo(account, password, routerParam.androidSrcId, uid);
        config.setPrivateIdConf("", unifiedId, token);
        config.setPurchaseInfo(routerParam.iniFilePath, routerParam.certFilePath);
        config.setProductInfo(productKey);
        config.setFlowinfo(routerParam.flowInfo);
        proxy = new TCPBufferProxy();
        handle = proxy.AM_Tcp_Buffer_Create(config, 0);
        if (handle != 0) {
            proxy.AM_Tcp_Buffer_Set_Callback(handle, true);
        }
        Logger.info(TAG, String.format("connect websocket [%s:%s] uid=[%s], handle=[%s]", websocketParam.server, websocketParam.port, uid, handle));
    }

    public synchronized void disconnect() {
        if (handle != 0) {
            proxy.AM_Tcp_Buffer_Set_Callback(handle, false);
            proxy.AM_Tcp_Buffer_Destroy(handle);
            handle = 0;
        }
    }

    @Override
    public synchronized void uninit() {
        disconnect();
        websocketParam = null;
    }

    @Override
    public long getHandle() {
        return handle;
    }

    @Override
    public boolean isConnected() {
        return handle != 0;
    }

    @Override
    public void setNetworkStatus(boolean isConnected) {
        Logger.info(TAG, "network available: " + isConnected);
    }

    /** -1 while the websocket is closed. */
    @Override
    public synchronized int sendMessage(CLXMsgParam msgParam, CameraRequest request) {
        long h = handle;
        if (h == 0) {
            return -1;
        }
        return proxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(h, msgParam.getDeviceId(), request.toJsonString(), true, (int) request.getTimeout(),
                request.needResponse(), request.getSession(), -1, false, 0, "", request.getReqId(), request.getChannelType());
    }

    @Override
    public boolean sendData(long handle, byte[] buf, int devicePort, boolean anonymousConn) {
        return false;
    }

    @Override
    public int sendData(byte[] data) {
        return -1;
    }

    @Override
    public String getSDKVersion() {
        return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
    }
}
