/*
 * Sends one camera request in the background and hands the response back on the main thread.
 * doInBackground blocks on SendXmppMessageTask.start(). onPostExecute then passes the camera's
 * source id, the original request and the response to the callback, and does nothing when the
 * callback or the camera info is null.
 */
package com.arcsoft.privarex.xmpp;

import android.os.AsyncTask;

import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.xmpp.SendXmppMessageTask;
import com.v3.clsdk.model.IXmppResponse;

import device.CameraRequest;

public class XmppTaskWrapper extends AsyncTask<Void, Void, IXmppResponse> {

    private CameraRequest request;
    private CameraInfo cameraInfo;
    private XmppMessageCallback callback;

    public XmppTaskWrapper(CameraInfo cameraInfo, CameraRequest request, XmppMessageCallback callback) {
        this.cameraInfo = cameraInfo;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected IXmppResponse doInBackground(Void... params) {
        return new SendXmppMessageTask(cameraInfo, request).start();
    }

    @Override
    protected void onPostExecute(IXmppResponse iPrivarexResponse) {
        if (callback != null && cameraInfo != null) {
            callback.onXmppMessageCallback(cameraInfo.getSrcId(), request, iPrivarexResponse);
        }
    }

    /**
     * Receives the result on the UI thread, once per executed task unless that task is cancelled.
     */
    public interface XmppMessageCallback {
        void onXmppMessageCallback(String srcId, CameraRequest request, IXmppResponse iPrivarexResponse);
    }
}
