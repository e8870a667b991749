// Stand-in for the relay library's event record (native libtcpbuffer): one event on a camera's
// SD card timeline, or a page of a dash camera's GPS events (structures, more_data when the camera
// holds more). An empty record means no event.
package com.arcsoft.fullrelayjni;

import java.util.List;

public class Event {
    public int channelNo;
    public int type;
    public long timestamp;
    public int param;
    public int more_data;
    public List<Structure> structures;

    /** One GPS event of the page. */
    public static class Structure {
        public long event_type;
        public long start_time;
        public double dimension;
        public double longitude;
    }
}
