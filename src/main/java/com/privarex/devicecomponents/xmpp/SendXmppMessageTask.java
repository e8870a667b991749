/*
 * Sends one camera request over whichever link the camera's state allows, then blocks until a
 * matching reply arrives, the wait times out, or the send fails. start chooses the route.
 * Stream-session requests for PTZ, AP mode or live count go via legacy P2P or the camera's own
 * sendMessage. A camera created just now is tried on both websocket and logon. Otherwise websocket
 * is preferred over logon. While start runs, the listener registered on the dispatcher feeds
 * events into handleCameraMessage, which stores the reply in response and wakes the waiter by
 * notifying on the request object.
 */
package com.privarex.devicecomponents.xmpp;

import android.text.TextUtils;

import com.privarex.devicecomponents.model.CLXDeviceSession;
import com.privarex.devicecomponents.model.CameraInfoOrigin;
import com.v2.clsdk.common.Logger;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppUpdateResponse;

import java.util.Map;

import device.CameraListener;
import device.CameraListener.CameraEvent;
import device.CameraRequest;
import device.CameraSession;
import dispatcher.CameraMessageDispatcher;
import link.LinkStatus;
import request.RequestUtils;
import app.tcpbuffer.SessionRouter;

@Deprecated
public class SendXmppMessageTask {

    private static final String TAG = "SENDXMPPMESSAGETASK";
    private CameraInfoOrigin mCameraInfoOrigin;
    private IXmppResponse response;
    private CameraRequest request;
    private String srcId;
    private CLXMsgParam msgParam;
    /**
     * Only camera messages matter here; online and offline events are deliberately empty.
     */
    final CameraListener listener = new CameraListener() {

        @Override
        public void onCameraOnline(final String userId, final String peerId, final Object cameraContext) {
        }

        @Override
        public void onCameraOffline(final String userId, final String peerId,
                                    final Object cameraContext) {
        }

        @Override
        public void onCameraMessage(final CameraEvent anEvent, final Object data,
                                    final Map<String, String> header) {
            dispatchCameraMessage(SendXmppMessageTask.this, anEvent, data);
        }
    };

    /**
     * msgParam stays null with this constructor, so start sends with parameters built from the
     * resolved srcId.
     */
    public SendXmppMessageTask(CameraInfoOrigin cameraInfoOrigin, CameraRequest req) {
        mCameraInfoOrigin = cameraInfoOrigin;
        request = req;
    }

    public SendXmppMessageTask(CameraInfoOrigin cameraInfoOrigin, CLXMsgParam msgParam, CameraRequest req) {
        mCameraInfoOrigin = cameraInfoOrigin;
        this.msgParam = msgParam;
        request = req;
    }

    private void handleCameraMessage(final CameraEvent anEvent, final Object data) {
        // A Setting reply is accepted only when both its session and its request id equal the
        // outstanding request's, so replies to other requests sharing the dispatcher are ignored.
        if (anEvent == CameraEvent.Setting && data != null && data instanceof IXmppResponse) {
            IXmppResponse setResponse = (IXmppResponse) data;
            if (request.getSession() == setResponse.getSession() && request.getRequest() == setResponse.getResponseRequest()) {
                // Locks the same monitor start waits on, so storing the reply and notifying cannot
                // slip between start's null check and its wait.
                synchronized (request) {
                    response = setResponse;
                    request.notifyAll();
                }
            }
        } else if (anEvent == CameraEvent.UpdatingCamera && XmppUpdateResponse.class.isInstance(data)) {
            synchronized (request) {
                response = (XmppUpdateResponse) data;
                request.notifyAll();
            }
        } else if (anEvent == CameraEvent.DownloadProgress
                && DownloadProgressInfo.class.isInstance(data)) {
            DownloadProgressInfo progressInfo = (DownloadProgressInfo) data;
            // srcId is assigned in start, so this relies on start having run; progress for other
            // cameras is dropped.
            if (!srcId.equalsIgnoreCase(progressInfo.getSrcId())) {
                return;
            }
            synchronized (request) {
                // Download progress counts as success: a code-0 response carrying the request's
                // own JSON.
                response = new XmppResponse(0, request.toJsonString());
                request.notifyAll();
            }
        }
    }

    public IXmppResponse start() {

        if (mCameraInfoOrigin == null || request == null) {
            // Returns before the listener is registered, so there is nothing to unregister on this
            // path.
            return new XmppResponse(4097, "CameraInfo or request is null");
        }
        // The relay source id wins when it is non-empty; otherwise the camera's own srcId is used.
        srcId = !TextUtils.isEmpty(mCameraInfoOrigin.getRelaySrcId()) ? mCameraInfoOrigin.getRelaySrcId() : mCameraInfoOrigin.getSrcId();

        boolean isPTZ = RequestUtils.isPtzRequest(request.getSubrequest());
        boolean isAp = mCameraInfoOrigin.isApMode();
        boolean isLiveCount = RequestUtils.isLiveCountRequest(request.getSubrequest());
        boolean supportLiveCtrl = mCameraInfoOrigin.isSupportLiveCtrl();
        String msgJson;
        // Stays -1 when no branch below sends, e.g. neither websocket nor logon is online, and
        // that value becomes the returned code.
        int ret = -1;
        CLXDeviceSession session = new CLXDeviceSession(mCameraInfoOrigin);
        CameraSession streamSession = session.getStreamSession(false, false, false);

        Logger.d(TAG, String.format("Send xmpp message task start: srcId=[%s],isRelayOnline=[%s],isP2POnline=[%s],supportWebsocket:[%s],isPTZ:[%s]," +
                        "isAp:[%s],supportLiveCtrl:[%s],isLiveCount:[%s],streamSession:[%s]",
                srcId, mCameraInfoOrigin.isRelayOnline(), CameraMessageDispatcher.getInstance().isOnline(srcId), mCameraInfoOrigin.isSupportWebsocket(), isPTZ,
                isAp, supportLiveCtrl, isLiveCount, streamSession));
        String fullPeerId = CameraMessageDispatcher.getInstance().getFullPeerId(srcId);
        msgJson = request.toJsonString();

        // Registered before any send so that a reply arriving quickly is not missed.
        CameraMessageDispatcher.getInstance().addListener(listener);
        Logger.d(TAG,
                String.format("Camera is created just now: [%s], createTime=[%s], srcId=[%s], msg=[%s]", mCameraInfoOrigin.isCreatedJustNow(), mCameraInfoOrigin.getCreateTime(), srcId,
                        msgJson));

        CLXMsgParam msgParams = new CLXMsgParam(srcId);
        // E.g. a PTZ request to a camera with a stream session and live-control support takes this
        // branch; the same request without live-control support falls through to the link-based
        // branches.
        if (streamSession != null && ((isPTZ && supportLiveCtrl) || isAp || isLiveCount)) {
            if (streamSession.isLegacyOnline()) {
                // The legacy path only yields a boolean, mapped to 0 on success and left at -1 on
                // failure.
                boolean sendPTZViaP2PResult = PtzCtrlP2PTask.sendPtzViaP2PSession(srcId, request);
                if (sendPTZViaP2PResult)
                    ret = 0;
                Logger.d(TAG, String.format("Send xmpp message via oldP2P result = [%s], srcId=[%s]", ret, srcId));
            } else {
                ret = mCameraInfoOrigin.sendMessage(request);
                if (streamSession.isLegacyStream()) {
                    Logger.d(TAG, String.format("Send xmpp message via newP2P result = [%s], srcId=[%s]", ret, srcId));
                } else {
                    Logger.d(TAG, String.format("Send xmpp message via relay result = [%s], srcId=[%s]", ret, srcId));
                }
            }
        } else if (mCameraInfoOrigin.isCreatedJustNow()) { // a camera created just now is tried on every link that is online
            if (LinkStatus.isWebsocketOnline()) {
                // A msgParam passed to the constructor takes precedence over the one built from
                // srcId.
                ret = SessionRouter.getInstance().getTcpManager().sendMessage(msgParam == null ? msgParams : msgParam, request);
                Logger.d(TAG, String.format("Send xmpp message via WebSocket result = [%s], srcId=[%s], camera is created just now", ret, srcId));
            }
            if (LinkStatus.isLogonOnline()) {
                int p2pStatus = SessionRouter.getInstance().getP2PManager().sendMessage(msgParam == null ? msgParams : msgParam, request);
                // A websocket success is kept. E.g. websocket 5 and logon 0 gives 0; websocket 0
                // and logon 7 still gives 0.
                if (ret != 0)
                    ret = p2pStatus;
                Logger.d(TAG, String.format("Send xmpp message via Logon result = [%s], fullPeerId=[%s], camera is created just now", p2pStatus, fullPeerId));
            }
        } else if (LinkStatus.isWebsocketOnline() && mCameraInfoOrigin.isSupportWebsocket()) {
            ret = SessionRouter.getInstance().getTcpManager().sendMessage(msgParam == null ? msgParams : msgParam, request);
            Logger.d(TAG, String.format("Send xmpp message via Websocket, result = [%s], supportWebsocket:[%s], srcId=[%s]", ret, mCameraInfoOrigin.isSupportWebsocket(), srcId));
        } else if (LinkStatus.isLogonOnline()) {
            ret = SessionRouter.getInstance().getP2PManager().sendMessage(msgParam == null ? msgParams : msgParam, request);
            Logger.d(TAG, String.format("Send xmpp message via Logon, result = [%s], supportWebsocket:[%s], srcId=[%s]", ret, mCameraInfoOrigin.isSupportWebsocket(), srcId));
        }

        // Only a successful send waits for a reply; any other code is returned at once.
        if (ret == 0) {
            long timeout = request.getTimeout();
            // A timeout of zero or less means fire-and-forget: success is reported immediately
            // with the request JSON.
            if (timeout > 0) {
                try {
                    synchronized (request) {
                        // The listener may already have stored the reply between the send and this
                        // point, in which case waiting would only burn the full timeout.
                        if (response == null) {
                            Logger.d(TAG, String.format("start to wait timeout=[%s]", timeout));
                            // Object.wait takes milliseconds and returns on notifyAll from
                            // handleCameraMessage or when the timeout elapses.
                            request.wait(timeout);
                        } else {
                            Logger.d(TAG, "skip waiting, because response is not null");
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e, "IXmppResponse start() error");
                } finally {
                    // Still null after the wait means no matching reply came in time, so a fixed
                    // error code is returned with the request JSON.
                    if (response == null) {
                        response = new XmppResponse(-1879048194, msgJson);
                    }
                }
            } else {
                response = new XmppResponse(0, msgJson);
            }
        } else {
            response = new XmppResponse(ret, msgJson);
        }

        // After removal, later events no longer reach this task or overwrite response.
        CameraMessageDispatcher.getInstance().removeListener(listener);
        Logger.d(TAG, String.format("Send xmpp message task end, result: response=[%s], request=[%s], subrequest=[%s]",
                response.getResponse(), response.getResponseRequest(), response.getResponseSubrequest()));
        return response;
    }

    /**
     * Lets the anonymous listener route events into the owning task's handleCameraMessage.
     */
    static void dispatchCameraMessage(SendXmppMessageTask task, CameraEvent anEvent, Object data) {
        task.handleCameraMessage(anEvent, data);
    }

}
