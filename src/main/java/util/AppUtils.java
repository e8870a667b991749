package util;

import android.content.Context;
import android.provider.Settings;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v3.clsdk.model.StreamResultInfo;

import java.net.NetworkInterface;
import java.util.Collections;

public class AppUtils {
    /** Which stream of a multi-lens camera a player shows. */
    public enum ChannelConstants {
        CHANNELNAME_NULL, CHANNELNAME_QVGA, CHANNELNAME_GUNBALL, CHANNELNAME_GUN33, CHANNELNAME_GUN44, CHANNELNAME_GUN55
    }

    /** How a stream reaches the phone; players and sessions compare the ordinal. */
    public enum ChannelMode {
        CHANNELMODE_P2P, CHANNELMODE_RELAY, CHANNELMODE_P2P_RELAY, CHANNELMODE_LAN, CHANNELMODE_P2P_DYNAMIC,
        CHANNELMODE_LAN_P2P, CHANNELMODE_LAN_RELAY, CHANNELMODE_P2P_RELAY_FORCE_RELAY
    }

    /** The app's side of the session router: where a camera's stream is served. */
    public interface SessionCallback {
        void requestStreamInfo(String deviceId, String streamName, String channelName, int channelNo, String shareId, String token,
                               CLCallback<StreamResultInfo> callback);
    }

    /** The small (QVGA) stream of a camera. */
    public static boolean isQvgaChannel(ChannelConstants channel) {
        return channel == ChannelConstants.CHANNELNAME_QVGA;
    }

    private static final String[] STREAM_NAMES = {"720p", "qvga", "gunball", "gun33", "gun44", "gun55"};

    /** The stream name of a channel, as session keys and the relay use it ("720p" for the main stream). */
    public static String getStreamName(ChannelConstants channel) {
        return channel == null ? STREAM_NAMES[0] : STREAM_NAMES[channel.ordinal()];
    }

    /** Every stream name a camera's sessions can be keyed by. */
    public static String[] getStreamNames() {
        return STREAM_NAMES;
    }

    /** This phone's id as the relay and P2P servers know it. */
    public static String getAndroidSrcId(Context context) {
        return getDeviceId(context);
    }

    /** The client the account service is told of with a password change: this phone's id and model. */
    public static String getClientParam(Context context) {
        return "{\"device_id\":\"" + getDeviceId(context) + "\",\"model\":\"" + android.os.Build.MODEL + "\"}";
    }

    /** The phone's id for the push server (Android's per-app device id). */
    public static String getDeviceId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The Wi-Fi interface's MAC address as "aa:bb:..", or "" when the phone does not tell it. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName()) || mac == null) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    if (text.length() > 0) {
                        text.append(':');
                    }
                    text.append(String.format("%02x", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            // no interface list: no address
        }
        return "";
    }
}
