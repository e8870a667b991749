package request;

import stream.XmppRequestFactory;

/** What kind of command a settings sub-request is. */
public final class RequestUtils {
    private RequestUtils() {
    }

    public static boolean isPtzRequest(int subrequest) {
        return subrequest == XmppRequestFactory.PTZ_POSITION;
    }

    public static boolean isLiveCountRequest(int subrequest) {
        return subrequest == XmppRequestFactory.LIVE_COUNT;
    }
}
