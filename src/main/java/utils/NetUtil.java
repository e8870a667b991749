package utils;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The broadcast address of the network the phone is on (the camera's hotspot when joined to it); the
 * setting {@code network.broadcast.host} names another address to broadcast to.
 */
public class NetUtil {

    public static final String BROADCAST_HOST_PROPERTY = "network.broadcast.host";

    public static String getBroadcastIp() throws SocketException {
        String host = System.getProperty(BROADCAST_HOST_PROPERTY);
        if (host != null && !host.isEmpty()) {
            return host;
        }
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                continue;
            }
            for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                InetAddress broadcast = address.getBroadcast();
                if (broadcast != null) {
                    return broadcast.getHostAddress();
                }
            }
        }
        return "255.255.255.255";
    }
}
