// Stand-in for the relay library's call options (native libtcpbuffer).
package com.arcsoft.fullrelayjni;

public class Option {
    /** How long the call may wait, in microseconds. */
    public int time_out;
}
