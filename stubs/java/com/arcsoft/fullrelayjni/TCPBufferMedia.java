// Stand-in for the relay library's media description (native libtcpbuffer): a stream the app
// sends to a camera (talk audio).
package com.arcsoft.fullrelayjni;

public class TCPBufferMedia {
    public int type;
    public int sampleRate;
    public int channels;
    public int bitsPerSample;
}
