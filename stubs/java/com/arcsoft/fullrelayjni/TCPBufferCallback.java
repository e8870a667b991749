// Stand-in for the relay library's callback interface (native libtcpbuffer calls it). The
// stand-in library calls only onXmppRelayMessage: a camera's answer to a PTZ command.
package com.arcsoft.fullrelayjni;

public interface TCPBufferCallback {
    /** A camera's answer to a command sent to it (its JSON text). */
    default void onXmppRelayMessage(String deviceId, String message) {
    }
}
