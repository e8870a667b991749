// Stand-in for the relay library's access-point-mode address and keys (native libtcpbuffer).
package com.arcsoft.fullrelayjni;

public class APModeParam {
    public String servername;
    public int port;
    public String iv;
    public String key;
    public String deskey;
}
