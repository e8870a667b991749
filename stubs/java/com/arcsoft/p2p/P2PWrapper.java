// Stand-in for the P2P library's JNI wrapper (native P2P logon, not in the tree). No P2P server
// or camera is reachable from this machine: the library starts, but the logon gets no handle, so
// the P2P link stays offline and every send on it fails.
package com.arcsoft.p2p;

public class P2PWrapper {
    private static P2PWrapperCallback callback;

    public static int init(String clientId, String productKey, P2PWrapperCallback cb) {
        callback = cb;
        return 0;
    }

    public static int uninit() {
        callback = null;
        return 0;
    }

    /** Logs on to the P2P server as this account: none is reachable, so no handle. */
    public static long logon(String account, String password, String unifiedId, String token, String productKey, String uid) {
        return 0;
    }

    public static int logout(long handle) { return -1; }
    public static long createSession(long handle, String peerId) { return 0; }
    public static int destroySession(long session) { return -1; }
    public static int setNetworkStatus(long handle, boolean available) { return -1; }
    public static int sendMessage(long handle, String deviceId, String message, int timeout) { return -1; }
    public static int sendData(long handle, byte[] data, int devicePort, boolean anonymousConn) { return -1; }
}
