package com.arcsoft.closeli.cloud;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.privarex.Privarex;
import com.v2.clhttpclient.api.model.ClipStorageResult;

/** Asks the cloud how much of the camera's clip storage is used; answers on the main thread. */
public class GetTimelineClipStorageTask {
    public interface GetClipStorageCallback {
        void onGetClipStorageCompleted(GetTimelineClipStorageTask task, ClipStorageResult result);
    }

    private final String mSrcId;
    private final GetClipStorageCallback mCallback;

    public GetTimelineClipStorageTask(String srcId, GetClipStorageCallback callback) {
        mSrcId = srcId;
        mCallback = callback;
    }

    public void start() {
        Privarex.getInstance().createDeviceData().getClipStorage(mSrcId,
                result -> new Handler(Looper.getMainLooper()).post(() -> mCallback.onGetClipStorageCompleted(this, result)));
    }
}
