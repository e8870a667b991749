package transport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

import welrovo.ResponseCallback;

/**
 * One UDP exchange with a camera on the local network: send a datagram to ip:port (broadcast allowed)
 * and wait up to timeout seconds for the answer, or listen on a port for what the camera pushes.
 */
public class SocketClient {

    private static final int BUFFER_SIZE = 64 * 1024;

    private final byte[] data;
    private final int length;
    private final String ip;
    private final int port;
    private final int timeout;
    private DatagramSocket socket;
    private String remoteIp;

    public SocketClient(byte[] data, int length, String ip, int port, int timeout) {
        this.data = data;
        this.length = length;
        this.ip = ip;
        this.port = port;
        this.timeout = timeout;
    }

    /** Sends the datagram and returns the first answer; throws on a timeout or an unreachable address. */
    public byte[] sendAndReceive() throws IOException {
        try (DatagramSocket s = new DatagramSocket()) {
            s.setBroadcast(true);
            s.setSoTimeout(timeout * 1000);
            s.send(new DatagramPacket(data, length, InetAddress.getByName(ip), port));
            DatagramPacket answer = new DatagramPacket(new byte[BUFFER_SIZE], BUFFER_SIZE);
            s.receive(answer);
            remoteIp = answer.getAddress().getHostAddress();
            return Arrays.copyOf(answer.getData(), answer.getLength());
        }
    }

    /** The address the last answer came from. */
    public String getRemoteIp() {
        return remoteIp;
    }

    /** Opens the socket that receive reads, on the given local port (any address when ip is null). */
    public void listen(String ip, int port) {
        try {
            socket = ip == null ? new DatagramSocket(port) : new DatagramSocket(port, InetAddress.getByName(ip));
        } catch (IOException e) {
            e.printStackTrace();
            socket = null;
        }
    }

    /** Hands each datagram that arrives to the callback until close. */
    public void receive(ResponseCallback<byte[]> callback) throws IOException {
        if (socket == null) {
            throw new SocketException("not listening");
        }
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(new byte[BUFFER_SIZE], BUFFER_SIZE);
            try {
                socket.receive(packet);
            } catch (SocketException e) {
                if (socket.isClosed()) {
                    return;
                }
                throw e;
            }
            if (callback != null) {
                callback.onResponse(Arrays.copyOf(packet.getData(), packet.getLength()));
            }
        }
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
