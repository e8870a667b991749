// Stand-in for the relay library's start parameters (native libtcpbuffer): the NAT servers.
package com.arcsoft.fullrelayjni;

public class TCPBufferInit {
    public String stunServer;
    public int stunServerPort;
    public String turnServer;
    public int turnServerPort;

    public void setStunServer(String stunServer) { this.stunServer = stunServer; }
    public void setStunServerPort(int stunServerPort) { this.stunServerPort = stunServerPort; }
    public void setTurnServer(String turnServer) { this.turnServer = turnServer; }
    public void setTurnServerPort(int turnServerPort) { this.turnServerPort = turnServerPort; }
}
