package com.v2.clsdk.ap;

import com.v2.clsdk.common.Logger;
import com.v2.clsdk.welrovo.model.LanDeviceResultV2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import executor.ExecutorHolder;
import utils.NetUtil;
import welrovo.ResponseCallback;

/**
 * The keyed LAN search: the search, carrying the phone's key, is broadcast on the LAN search port
 * ({@link LanManager}'s); every camera that answers within the timeout is handed on, one answer at a
 * time, with the address it came from. The tree doesn't give the search message, so it is a plain
 * one of ours, as {@link LanManager}'s is.
 */
public class LanManagerV2 {

    private static final String TAG = "LanManagerV2";
    private static final int SEARCH_PORT = 9998;

    private String broadcastIp = "255.255.255.255";

    public void initBroadcastIP() {
        try {
            broadcastIp = NetUtil.getBroadcastIp();
        } catch (Exception e) {
            Logger.error(TAG, "initBroadcastIP", e);
        }
    }

    /** Sends the search {@code times} times and hands on each answer until {@code timeoutMs} have passed. */
    public void searchDevice(String searchKey, int times, int timeoutMs, ResponseCallback<LanDeviceResultV2> callback) {
        byte[] search = ("{\"request\":\"search\",\"key\":\"" + searchKey + "\"}").getBytes(StandardCharsets.UTF_8);
        ExecutorHolder.getInstance().execute(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setBroadcast(true);
                for (int i = 0; i < times; i++) {
                    socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(broadcastIp), SEARCH_PORT));
                }
                long end = System.currentTimeMillis() + timeoutMs;
                for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
                    socket.setSoTimeout((int) left);
                    DatagramPacket answer = new DatagramPacket(new byte[64 * 1024], 64 * 1024);
                    try {
                        socket.receive(answer);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    LanDeviceResultV2 result = new LanDeviceResultV2();
                    result.content = new String(Arrays.copyOf(answer.getData(), answer.getLength()), StandardCharsets.UTF_8);
                    result.ip = answer.getAddress().getHostAddress();
                    callback.onResponse(result);
                }
            } catch (Exception e) {
                Logger.error(TAG, "searchDevice", e);
            }
        });
    }
}
