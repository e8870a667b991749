package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The client description sent with the cloud's flow information: SDK name, language and extra
 * text, set after privacy consent and again when the language changes.
 */
public final class FlowInfoUtils {
    private static String sdkName = "";
    private static String language = "";
    private static String extra = "";

    private FlowInfoUtils() {
    }

    public static synchronized void init(Context context, String sdk, String lang, String extraInfo) {
        sdkName = sdk;
        language = lang;
        extra = extraInfo;
    }

    /** The phone's network as a code: "1" Wi-Fi, "2" mobile, "9" another kind, "" none. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return "";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "1";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "2";
        }
        return "9";
    }
}
