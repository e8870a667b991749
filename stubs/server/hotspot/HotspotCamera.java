// Stand-in for a camera on its own hotspot (AP mode), a device these machines lack: the seed's "hotspotCamera"
// (its hotspot's SSID, its id, name, user and password). Its hotspot network holds the phone once the phone joins
// its SSID (the start's wifi step tells it, as the radio would); then it answers, on this machine, the app's AP
// link over UDP, each message AES-sealed as the app seals it: the device-info broadcast on port 9999 (sealed with
// ApConstants' factory key and IV) with its id, command port and the session key and IV it makes, and on its command
// port (sealed with that session key) the user check (6: its user and password, answered with key3), the password
// change (7) and set (8), and the Wi-Fi handed to it (APManager's request: the network, the account and the check
// id, as the Wi-Fi QR code carries them). Handed a Wi-Fi, it closes its hotspot, joins the network and a few seconds
// later reaches the stand-in cloud with the check id, as a camera that read the QR code does. When the phone leaves
// its network, it answers nothing.
package hotspot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cloudserver.StandInCloud;

public class HotspotCamera {
    /** The port the camera hears the device-info broadcast on (WelroVoManager's). */
    private static final int DISCOVERY_PORT = 9999;
    /** How long the camera takes from taking the Wi-Fi to reaching the cloud (it joins the Wi-Fi first). */
    private static final long JOINS_MS = 3000;

    private static DatagramSocket discovery;
    private static DatagramSocket commands;
    /** The session key and IV the camera hands out with its device info, made when its hotspot opens. */
    private static String key2;
    private static String iv2;

    /**
     * The phone joined the network (null: none): the seed's camera whose hotspot it is holds the phone from now on;
     * the phone has left any other camera's. Returns whether the network is a camera's open hotspot.
     */
    public static synchronized boolean phoneJoins(String ssid) {
        close();
        JsonObject camera = camera();
        if (ssid == null || camera == null || !ssid.equals(camera.get("ssid").getAsString()) || camera.has("joined")) {
            return false;
        }
        try {
            discovery = new DatagramSocket(null);
            discovery.setReuseAddress(true);
            discovery.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), DISCOVERY_PORT));
            commands = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            System.out.println("[hotspot camera] cannot open its hotspot here: " + e);
            close();
            return false;
        }
        key2 = random();
        iv2 = random();
        com.arcsoft.fullrelayjni.TCPBufferProxy.setHotspot(HotspotCamera::answersAt);
        serve(discovery, camera);
        serve(commands, camera);
        return true;
    }

    /** Whether the camera answers the phone at the address and port: its command port while the phone is on its hotspot. */
    static synchronized boolean answersAt(String host, int port) {
        boolean here = commands != null && port == commands.getLocalPort() && commands.getLocalAddress().getHostAddress().equals(host);
        if (here) {
            System.out.println("[hotspot camera] streams its live view to the phone");
        }
        return here;
    }

    /** The phone left the camera's network, or the camera closed its hotspot: nothing answers. */
    public static synchronized void close() {
        for (DatagramSocket socket : new DatagramSocket[]{discovery, commands}) {
            if (socket != null) {
                socket.close();
            }
        }
        discovery = null;
        commands = null;
    }

    private static JsonObject camera() {
        JsonObject state = StandInCloud.state();
        return state != null && state.has("hotspotCamera") ? state.getAsJsonObject("hotspotCamera") : null;
    }

    private static void serve(DatagramSocket socket, JsonObject camera) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[64 * 1024];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                    byte[] answer = answer(socket == discovery, Arrays.copyOf(packet.getData(), packet.getLength()), camera);
                    if (answer != null) {
                        socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                } catch (Exception e) {
                    if (!socket.isClosed()) {
                        System.out.println("[hotspot camera] " + e);
                    }
                }
            }
        }, "stand-in hotspot camera");
        thread.setDaemon(true);
        thread.start();
    }

    /** The sealed answer to a sealed request, or null when the camera does not answer it. */
    private static byte[] answer(boolean broadcast, byte[] sealed, JsonObject camera) throws Exception {
        String factoryKey = com.v2.clsdk.common.ApConstants.DEFAULT_KEY;
        String factoryIv = com.v2.clsdk.common.ApConstants.DEFAULT_IV;
        JsonObject request = JsonParser.parseString(new String(cipher(Cipher.DECRYPT_MODE, broadcast ? factoryKey : key2,
                broadcast ? factoryIv : iv2).doFinal(sealed), StandardCharsets.UTF_8)).getAsJsonObject();
        int type = request.get("request").getAsInt();
        JsonObject answer = new JsonObject();
        if (broadcast && type == 1) {
            JsonObject info = new JsonObject();
            info.addProperty("srcId", camera.get("srcId").getAsString());
            info.addProperty("port", commands.getLocalPort());
            info.addProperty("key2", key2);
            info.addProperty("iv2", iv2);
            // its hotspot's user and password are set (1; 0 sends the app to set them first)
            info.addProperty("wifiStatus", 1);
            answer.addProperty("code", 0);
            answer.add("deviceInfo", info);
            System.out.println("[hotspot camera] " + camera.get("ssid").getAsString() + " answers the device-info broadcast");
        } else if (!broadcast && type == 6) {
            boolean right = camera.get("user").getAsString().equals(str(request, "username"))
                    && camera.get("password").getAsString().equals(str(request, "password"));
            answer.addProperty("code", right ? 0 : 1);
            if (right) {
                answer.addProperty("key3", random());
            }
            System.out.println("[hotspot camera] checks the user " + str(request, "username") + ": " + (right ? "right" : "wrong"));
        } else if (!broadcast && (type == 7 || type == 8)) {
            boolean right = type == 8 || camera.get("password").getAsString().equals(str(request, "oldpassword"));
            if (right) {
                camera.addProperty("password", str(request, "password"));
            }
            answer.addProperty("code", right ? 0 : 1);
            System.out.println("[hotspot camera] " + (right ? "takes the new password" : "refuses the password change"));
        } else if (!broadcast && type == 2) {
            Map<String, String> wifi = fields(str(request, "wifi"));
            answer.addProperty("code", 0);
            System.out.println("[hotspot camera] takes the Wi-Fi \"" + wifi.get("s") + "\" for " + wifi.get("u") + ", closes its hotspot");
            joinWifi(camera, wifi.get("s"), wifi.getOrDefault("l", "").replaceFirst("^[a-z]*_[A-Z]*", ""));
        } else {
            return null;
        }
        return cipher(Cipher.ENCRYPT_MODE, broadcast ? factoryKey : key2, broadcast ? factoryIv : iv2)
                .doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Closes the hotspot once the answer went, joins the Wi-Fi and reaches the cloud with the check id. */
    private static void joinWifi(JsonObject camera, String ssid, String checkId) {
        String name = camera.get("name").getAsString();
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(JOINS_MS);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (HotspotCamera.class) {
                // the Wi-Fi it joined, kept with its seed entry: its hotspot stays closed
                camera.addProperty("joined", ssid);
                close();
            }
            System.out.println("[hotspot camera] reaches the cloud: " + StandInCloud.registerCamera(checkId, name) + " (\"" + name + "\")");
        }, "stand-in hotspot camera joining");
        thread.setDaemon(true);
        thread.start();
    }

    private static Map<String, String> fields(String text) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String field : text == null ? new String[0] : text.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String random() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
