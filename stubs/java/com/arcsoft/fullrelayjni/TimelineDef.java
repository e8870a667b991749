// Stand-in for the relay library's timeline query types (native libtcpbuffer): the range asked
// for and the sections/events a camera's SD card answers.
package com.arcsoft.fullrelayjni;

import java.util.ArrayList;
import java.util.List;

public class TimelineDef {
    public static class InTimeLineParam {
        public long startTime;
        public long endTime;
        public int channelNo;
    }

    public static class OutTimeLineParam {
        public List<long[]> sections = new ArrayList<>();
        public List<Event> events = new ArrayList<>();
    }
}
