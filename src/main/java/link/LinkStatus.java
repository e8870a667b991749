package link;

import app.tcpbuffer.P2PManagerImpl;
import app.tcpbuffer.TCPBufferManager;

/** Whether the account's links to its cameras are up: the P2P logon and the relay websocket. */
public final class LinkStatus {
    private LinkStatus() {
    }

    public static boolean isLogonOnline() {
        return P2PManagerImpl.getInstance().isConnected();
    }

    public static boolean isWebsocketOnline() {
        return TCPBufferManager.getInstance().isConnected();
    }
}
