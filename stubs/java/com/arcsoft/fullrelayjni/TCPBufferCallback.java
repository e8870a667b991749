// Stand-in for the relay library's callback interface (native libtcpbuffer calls it). The
// stand-in library calls only onXmppRelayMessage: a camera's answer to a command, its report of
// being turned on or off, a camera's or the account's own message.
package com.arcsoft.fullrelayjni;

public interface TCPBufferCallback {
    /** A camera's answer to a command sent to it, or a report of its own (its JSON text). */
    default void onXmppRelayMessage(String deviceId, String message) {
    }
}
