package app.tcpbuffer;

/** A link that logs this account on, so the account's cameras can be reached through it. */
public interface P2PConnector {
    void connect(String account, String password, String unifiedId, String token, String productKey, String uid);
}
