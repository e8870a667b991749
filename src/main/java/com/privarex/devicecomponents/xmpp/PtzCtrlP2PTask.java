/*
 * Sends one camera request as a packet over a short-lived P2P session to the given source id and
 * reports whether the send succeeded. Each call creates its own session, uses it for a single send
 * and destroys it in the finally block, so no session outlives the call.
 */
package com.privarex.devicecomponents.xmpp;

import com.v2.clsdk.common.Logger;

import java.io.UnsupportedEncodingException;

import device.CameraRequest;
import packet.XmppPacket;
import app.tcpbuffer.P2PManagerImpl;
import app.tcpbuffer.SessionRouter;

@Deprecated
public class PtzCtrlP2PTask {

    public static boolean sendPtzViaP2PSession(String srcId, CameraRequest msg) {
        Logger.i("PTZCtrlP2PTask", "sendPTZViaP2PSession start, srcId=" + srcId);
        boolean success = false;
        long session = P2PManagerImpl.getInstance().createSession(srcId);
        Logger.i("PTZCtrlP2PTask", "sendPTZViaP2PSession session = " + session);
        XmppPacket packet = new XmppPacket(53760, msg.toJsonString());
        try {

            byte[] buffer = packet.toBytes();
            // A session handle of 0 skips the send and leaves success false; the finally block
            // still calls destroySession with that handle.
            if (session != 0) {
                success = SessionRouter.getInstance().getP2PManager().sendData(session, buffer, 30 * 1000,
                        false);
                Logger.i("PTZCtrlP2PTask", "sendPTZViaP2PSession ret: " + success);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success, send failure and exceptions alike, so the created session is always
            // released.
            P2PManagerImpl.getInstance().destroySession(session);
        }
        return success;
    }

}
