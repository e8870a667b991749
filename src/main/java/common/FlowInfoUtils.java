package common;

import android.content.Context;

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
}
