// Stand-in for the relay library's SD card types (native libtcpbuffer).
package com.arcsoft.fullrelayjni;

public class SDCardInfo {
    /** Space on a camera's SD card, in bytes, and whether the camera is recording to it. */
    public static class SDCardUsage {
        public long totalsize;
        public long freesize;
        public boolean iswriting;
    }
}
