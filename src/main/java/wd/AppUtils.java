package wd;

public class AppUtils {
    /** Which stream of a multi-lens camera a player shows. */
    public enum ChannelConstants {
        CHANNELNAME_NULL, CHANNELNAME_QVGA, CHANNELNAME_GUNBALL, CHANNELNAME_GUN33, CHANNELNAME_GUN44, CHANNELNAME_GUN55
    }
}
