/*
 * Wraps one makeClip request on the given device data in a task object. start() passes the
 * channel, the camera's source id and the event's start, end, event flag and title, together with
 * a callback built inline. That callback keeps the last result delivered, then turns the
 * completion or error notice into a success flag for MakeClipCallback.
 */
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.data.SimpleEventInfo;
import com.privarex.devicecomponents.CameraInfo;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.model.TimelineClipResult;

import timeline.DataCallback;

/**
 * Makes a clip in the cloud album of one channel of the camera's cloud recording, between the
 * event's times and under its title; answers on the cloud's worker thread (the callers hop to the
 * main thread themselves).
 */
public class TimeLineMakeClipTask {
    /**
     * Receives the task that finished, whether the clip was made, and the last result; the result
     * is null after an error or when none arrived.
     */
    public interface MakeClipCallback {
        void onMakeClipCompleted(TimeLineMakeClipTask task, boolean success, TimelineClipResult result);
    }

    private final String mChannelId;
    private final IDeviceData mDeviceData;
    private final SimpleEventInfo mEventInfo;
    private final CameraInfo mCameraInfo;
    private final MakeClipCallback mCallback;
    /**
     * Written by onDataChanged and read by onDataComplete; the last result delivered wins, and it
     * stays null if none arrived.
     */
    private TimelineClipResult mResult;

    public TimeLineMakeClipTask(String channelId, IDeviceData deviceData, SimpleEventInfo eventInfo, CameraInfo cameraInfo,
                                MakeClipCallback callback) {
        mChannelId = channelId;
        mDeviceData = deviceData;
        mEventInfo = eventInfo;
        mCameraInfo = cameraInfo;
        mCallback = callback;
    }

    public void start() {
        mDeviceData.makeClip(mChannelId, mCameraInfo.getSrcId(), mEventInfo.getStartTime(), mEventInfo.getEndTime(),
                mEventInfo.isEvent(), mEventInfo.getTitle(), false, 0, new DataCallback<TimelineClipResult>() {
                    @Override
                    public int getPageSize() {
                        // Always answers 1, and isContinue always answers true, whatever has been
                        // received so far.
                        return 1;
                    }

                    @Override
                    public boolean isContinue() {
                        return true;
                    }

                    @Override
                    public void onDataChanged(TimelineClipResult result) {
                        mResult = result;
                    }

                    @Override
                    public void onDataComplete(long startTime, long endTime) {
                        // Success needs a result with code 0. For example, a result with code 5
                        // gives false but is still handed on so the caller can read the code. No
                        // result at all gives false with null.
                        mCallback.onMakeClipCompleted(TimeLineMakeClipTask.this, mResult != null && mResult.getCode() == 0, mResult);
                    }

                    @Override
                    public void onDataError(int errorCode) {
                        // The error code is not passed on; the caller sees only false and a null
                        // result.
                        mCallback.onMakeClipCompleted(TimeLineMakeClipTask.this, false, null);
                    }
                });
    }
}
