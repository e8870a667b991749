package wd;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

public class AppUtils {
    /** Which stream of a multi-lens camera a player shows. */
    public enum ChannelConstants {
        CHANNELNAME_NULL, CHANNELNAME_QVGA, CHANNELNAME_GUNBALL, CHANNELNAME_GUN33, CHANNELNAME_GUN44, CHANNELNAME_GUN55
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
