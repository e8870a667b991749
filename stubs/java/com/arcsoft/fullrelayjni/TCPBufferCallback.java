// Stand-in for the relay library's callback interface (native libtcpbuffer calls it). The
// stand-in library reaches no camera, so it calls none of it.
package com.arcsoft.fullrelayjni;

public interface TCPBufferCallback {
}
