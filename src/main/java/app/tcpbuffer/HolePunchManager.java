package app.tcpbuffer;

import android.text.TextUtils;

import com.v2.clsdk.common.Logger;

import device.CameraSession;

/**
 * Opens the P2P path to a camera before the user asks for video, so that the live view starts
 * on a session that is already there.
 */
public class HolePunchManager {
    private static final String TAG = "HolePunchManager";
    private static final HolePunchManager INSTANCE = new HolePunchManager();

    public static HolePunchManager getInstance() {
        return INSTANCE;
    }

    /** Opens (or finds) the router's P2P session of the camera. */
    public CameraSession holePunch(String srcId) {
        if (TextUtils.isEmpty(srcId)) {
            return null;
        }
        CameraSession session = SessionRouter.getInstance().getP2PSession(srcId);
        Logger.debug(TAG, "holePunch srcId=" + srcId + " session=" + session);
        return session;
    }

    /** The camera's stream session was opened by its device session; it only has to exist. */
    public boolean holePunchWithSession(CameraSession session, String tag) {
        Logger.debug(TAG, "holePunchWithSession tag=" + tag + " session=" + session);
        return session != null;
    }
}
