/*
 * Runs one command as a blocking round trip: execute registers a listener with
 * CameraMessageDispatcher, sends through the MessageSender, then waits on the request's monitor
 * until the listener stores a matching answer or the timeout passes. The listener is removed in
 * every outcome, and the calling thread is held for up to the timeout.
 */
package stream;

import com.v2.clsdk.common.Logger;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.XmppResponse;

import java.util.Map;

import device.CameraListener;
import device.CameraRequest;
import device.CameraSession;
import dispatcher.CameraMessageDispatcher;

/**
 * Sends one command through a session and waits for the camera's answer. The send is tried up to
 * the given number of times; a failed send answers with its code, a command that needs no answer
 * (timeout 0) answers 0, and no answer within the timeout answers -1879048194. Never null.
 */
public class XmppTask {
    public static final int TIMEOUT = -1879048194;

    /** Puts the command on the wire; 0 means sent. */
    public interface MessageSender {
        int sendMsg(String devId, CameraRequest req);
    }

    private final CLXMsgParam msgParam;
    private final int tries;
    private final CameraSession session;
    private final MessageSender sender;
    private final CameraRequest request;
    /**
     * Written by the listener under the request's lock and read once the wait ends; null means no
     * answer yet.
     */
    private IXmppResponse response;

    private final CameraListener listener = new CameraListener() {
        @Override
        public void onCameraMessage(CameraEvent event, Object data, Map<String, String> param) {
            if (event == CameraEvent.Setting && data instanceof IXmppResponse) {
                IXmppResponse answer = (IXmppResponse) data;
                // An answer counts only if the session, request code, sub-request and the deviceId
                // in param all match, so answers for other commands or cameras are ignored.
                if (answer.getSession() == request.getSession() && answer.getResponseRequest() == request.getRequest()
                        && answer.getResponseSubrequest() == request.getSubrequest()
                        && param != null && msgParam.getDeviceId().equals(param.get("deviceId"))) {
                    synchronized (request) {
                        response = answer;
                        request.notifyAll();
                    }
                }
            }
        }

        @Override
        public void onCameraOnline(String srcId, String deviceName, Object source) {
        }

        @Override
        public void onCameraOffline(String srcId, String deviceName, Object source) {
        }
    };

    public XmppTask(CLXMsgParam msgParam, int tries, CameraSession session, MessageSender sender, CameraRequest request) {
        this.msgParam = msgParam;
        this.tries = tries;
        this.session = session;
        this.sender = sender;
        this.request = request;
    }

    public IXmppResponse execute() {
        String json = request.toJsonString();
        // Registering before sending lets an answer that arrives before the wait still be caught.
        CameraMessageDispatcher.getInstance().addListener(listener);
        try {
            int ret = -1;
            // Sends stop at the first 0; e.g. tries 3 with results 5, 5, 0 sends three times, and
            // tries 0 sends nothing and answers -1.
            for (int i = 0; i < tries && ret != 0; i++) {
                ret = sender.sendMsg(msgParam.getDeviceId(), request);
            }
            Logger.debug("XmppTask", String.format("send to [%s] via [%s]: ret=[%s], msg=[%s]", msgParam.getDeviceId(), session, ret, json));
            if (ret != 0) {
                return new XmppResponse(ret, json);
            }
            if (request.getTimeout() <= 0) {
                return new XmppResponse(0, json);
            }
            synchronized (request) {
                // Checking response under the lock skips the wait when the answer came during
                // sending, so its notifyAll is not lost.
                if (response == null) {
                    request.wait(request.getTimeout());
                }
            }
            return response != null ? response : new XmppResponse(TIMEOUT, json);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers up the stack still see it.
            Thread.currentThread().interrupt();
            return new XmppResponse(TIMEOUT, json);
        } finally {
            CameraMessageDispatcher.getInstance().removeListener(listener);
        }
    }
}
