/*
 * Sends one share request for a clip, using the token CloudManager holds at the moment start()
 * runs. The answer is reduced to a URL string before it is posted to the main looper.
 */
package com.arcsoft.closeli.cloud;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.privarex.Privarex;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;

import cloud.CloudManager;

/** Asks the cloud for a share link of a clip; answers on the main thread, with null when no link was made. */
public class TimelineShareFileTask {
    public interface ShareFileCallback {
        void onGetShareFileUrlCompleted(TimelineShareFileTask task, String shareUrl);
    }

    private final String mFileId;
    private final String mRegion;
    private final String mPassword;
    private final String mValidDays;
    private final ShareFileCallback mCallback;

    public TimelineShareFileTask(String fileId, String region, String password, String validDays, ShareFileCallback callback) {
        mFileId = fileId;
        mRegion = region;
        mPassword = password;
        mValidDays = validDays;
        mCallback = callback;
    }

    public void start() {
        Privarex.getInstance().shareFile(mRegion, CloudManager.getInstance().getToken(), mFileId, mPassword, mValidDays,
                new CLCallback<TimelineShareFileResult>() {
                    @Override
                    public void onResponse(TimelineShareFileResult result) {
                        // A missing answer or any code other than 0 gives null, e.g. code 401
                        // gives null; code 0 reads the share URL, which may itself be null.
                        String url = result == null || result.getCode() != 0 ? null : result.getShareUrl();
                        // Posting makes the callback run on the main thread, whichever thread
                        // onResponse runs on.
                        new Handler(Looper.getMainLooper()).post(() -> mCallback.onGetShareFileUrlCompleted(TimelineShareFileTask.this, url));
                    }
                });
    }
}
