// Stand-in for the relay library's live-stream event (native libtcpbuffer): a command attached to
// a running stream, such as the speaker volume.
package com.arcsoft.fullrelayjni;

public class LiveEvent {
    public final int channel;
    public final int type;
    public final int value1;
    public final int value2;

    public LiveEvent(int channel, int type, int value1, int value2) {
        this.channel = channel;
        this.type = type;
        this.value1 = value1;
        this.value2 = value2;
    }
}
