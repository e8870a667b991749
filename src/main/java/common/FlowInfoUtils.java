package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The headers a player's requests carry: the flow information. */
    public static synchronized Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("flowinfo", getFlowInfo(context));
        return headers;
    }

    /** The flow information a live relay session carries: this client and the phone's network. */
    public static synchronized String getFlowInfo(Context context) {
        return flowInfo(context, "live");
    }

    /** The same for a recording download session. */
    public static synchronized String getDownloadFlowInfo(Context context) {
        return flowInfo(context, "download");
    }

    private static String flowInfo(Context context, String purpose) {
        try {
            return new JSONObject().put("sdk", sdkName).put("language", language).put("extra", extra)
                    .put("network", getNetworkType(context)).put("purpose", purpose).toString();
        } catch (JSONException e) {
            return "{}";
        }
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
