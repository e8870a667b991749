// Stand-in for the relay library's event record (native libtcpbuffer): one event on a camera's
// SD card timeline. An empty record means no event.
package com.arcsoft.fullrelayjni;

public class Event {
    public int channelNo;
    public long type;
    public long timestamp;
    public int param;
}
