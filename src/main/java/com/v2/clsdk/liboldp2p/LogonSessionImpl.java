package com.v2.clsdk.liboldp2p;

/**
 * Logon session of the old P2P library. The application only loads the class at start, so that a
 * missing library cannot stop it; it has no members that the tree calls.
 */
public class LogonSessionImpl {
}
