package app.tcpbuffer;

import android.content.Context;

import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clsdk.common.Logger;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.LogonParam;

import device.CameraRequest;
import dispatcher.CameraMessageDispatcher;

/** The account's P2P logon, through the P2P library: commands and data to cameras reached peer to peer. */
public class P2PManagerImpl extends BaseDeviceManager implements P2PConnector {
    private static final String TAG = "P2PManagerImpl";
    private static final P2PManagerImpl instance = new P2PManagerImpl();
    private volatile long handle;

    public static P2PManagerImpl getInstance() {
        return instance;
    }

    public synchronized void init(Context context, LogonParam param, P2PWrapperCallback callback) {
        P2PWrapper.init(param.routerParam.androidSrcId, param.routerParam.productKey, callback);
    }

    /** Logs on as this account, logging a previous logon out. It stays offline when the P2P server cannot be reached. */
    @Override
    public synchronized void connect(String account, String password, String unifiedId, String token, String productKey, String uid) {
        disconnect();
        handle = P2PWrapper.logon(account, password, unifiedId, token, productKey, uid);
        Logger.info(TAG, String.format("logon uid=[%s], handle=[%s]", uid, handle));
    }

    public synchronized void disconnect() {
        if (handle != 0) {
            P2PWrapper.logout(handle);
            handle = 0;
        }
    }

    @Override
    public synchronized void uninit() {
        disconnect();
        P2PWrapper.uninit();
    }

    /** A one-off P2P session to the camera; 0 when it cannot be reached (not logged on, or the camera is not online). */
    public long createSession(String srcId) {
        long h = handle;
        String peerId = CameraMessageDispatcher.getInstance().getFullPeerId(srcId);
        return h == 0 || peerId.isEmpty() ? 0 : P2PWrapper.createSession(h, peerId);
    }

    /** How the link to the camera runs: 1 straight (P2P), 0 through a server (return), as a session to it opens. */
    public int getP2pConnectType(String deviceId) {
        long session = handle == 0 ? 0 : P2PWrapper.createSession(handle, deviceId);
        if (session == 0) {
            return 0;
        }
        P2PWrapper.destroySession(session);
        return 1;
    }

    public void destroySession(long session) {
        if (session != 0) {
            P2PWrapper.destroySession(session);
        }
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
        P2PWrapper.setNetworkStatus(handle, isConnected);
    }

    /** -1 while not logged on. */
    @Override
    public int sendMessage(CLXMsgParam msgParam, CameraRequest request) {
        long h = handle;
        if (h == 0) {
            return -1;
        }
        return P2PWrapper.sendMessage(h, msgParam.getDeviceId(), request.toJsonString(), (int) request.getTimeout());
    }

    @Override
    public boolean sendData(long handle, byte[] buf, int devicePort, boolean anonymousConn) {
        return P2PWrapper.sendData(handle, buf, devicePort, anonymousConn) == 0;
    }

    @Override
    public int sendData(byte[] data) {
        return -1;
    }
}
